/*
 * Starts one of the library's Techniques animations on a view. createBuilder fetches the
 * technique's animator, and the caller may set duration and add listeners. playOn then applies
 * those settings, resets the view's alpha, scale, translation and rotation, centres its pivot, and
 * runs the animator on it.
 */
package app.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

import java.util.ArrayList;
import java.util.List;

public class AnimatorFactory {

	public static AnimationBuilder createBuilder(Techniques technique) {
		return new AnimationBuilder(technique);
	}

	public static final class AnimationResult {

		public View view;

		public AnimationResult(BaseViewAnimator animator, View view) {
			this.view = view;
		}
	}

	public static final class AnimationBuilder {

		public BaseViewAnimator animator;

		public List<Animator.AnimatorListener> animators = new ArrayList<>();

		public View target;

		/**
		 * This value is copied into the animator on each playOn call, so set it before calling
		 * playOn.
		 */
		public long duration = 1000L;

		public AnimationBuilder(Techniques technique) {
			animator = technique.getAnimator();
		}

		public AnimationResult playOn(View view) {
			target = view;
			animator.setDuration(duration);
			// The interpolator and start delay are cleared so the run begins at once.
			animator.getAnimatorAgent().setInterpolator(null);
			animator.getAnimatorAgent().setStartDelay(0);
			if (animators.size() > 0) {
				for (Animator.AnimatorListener anim : animators) {
					animator.getAnimatorAgent().addListener(anim);
				}
			}

			// Reset the target view to its default state before animating
			boolean useCompat = AnimatorProxy.NEEDS_PROXY;
			// NEEDS_PROXY is true on platforms whose View lacks these property setters. There, the
			// AnimatorProxy wrapper sets alpha, rotation and pivot in place of the View methods.
			if (useCompat) {
				AnimatorProxy.wrap(target).setAlpha(1);
			} else {
				target.setAlpha(1);
			}

			ViewHelper.setScaleX(target, 1);
			ViewHelper.setScaleY(target, 1);
			ViewHelper.setTranslationX(target, 0);
			ViewHelper.setTranslationY(target, 0);
			if (useCompat) {
				AnimatorProxy.wrap(target).setRotation(0);
			} else {
				target.setRotation(0);
			}
			if (useCompat) {
				AnimatorProxy.wrap(target).setRotationY(0);
			} else {
				target.setRotationY(0);
			}
			if (useCompat) {
				AnimatorProxy.wrap(target).setRotationX(0);
			} else {
				target.setRotationX(0);
			}
			// The pivot goes to the centre of the measured size, so a width of 200 gives pivotX
			// 100. A view not yet measured reports 0, which puts the pivot at its top-left corner.
			float param = (float) target.getMeasuredWidth() / 2.0F;
			if (useCompat) {
				AnimatorProxy.wrap(target).setPivotX(param);
			} else {
				target.setPivotX(param);
			}
			float param2 = (float) target.getMeasuredHeight() / 2.0F;
			if (useCompat) {
				AnimatorProxy.wrap(target).setPivotY(param2);
			} else {
				target.setPivotY(param2);
			}
			// animate resets the view again, prepares the animation and starts it for the duration.
			animator.animate(target);
			return new AnimationResult(animator, target);
		}
	}

}
