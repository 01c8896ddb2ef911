package app.anim;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;

import java.util.ArrayList;
import java.util.List;

public class AnimatorFactory {

	public static AnimationBuilder createBuilder(Techniques samp) {
		return new AnimationBuilder(samp);
	}

	public static final class AnimationResult {

		public View view;

		/**
		 * The animator argument is not kept; only the view is stored.
		 */
		public AnimationResult(AnimatorBase sampling, View view) {
			this.view = view;
		}
	}

	public static final class AnimationBuilder {

		public AnimatorBase animator;

		public List<f.p.a.a.a_2> animators = new ArrayList<>();

		public View target;

		public long duration = 1000L;

		public AnimationBuilder(Techniques samp) {
			// playOn changes this animator object in place.
			animator = samp.getAnimator();
		}

		public AnimationResult playOn(View view) {
			target = view;
			// Copies the builder duration, 1000 by default, onto the animator before it runs.
			animator.duration = duration;
			animator.animationSet.g(null);
			animator.animationSet.j = 0;
			if (animators.size() > 0) {
				for (f.p.a.a.a_2 anim : animators) {
					animator.animationSet.a(anim);
				}
			}

			// Reset the target view to its default state before animating
			boolean useCompat = f.p.c.f.a.a;
			// useCompat is read once, so every reset step below takes the same branch.
			if (useCompat) {
				f.p.c.f.a.n(target).f(1);
			} else {
				target.setAlpha(1);
			}

			f.p.c.a.b(target, 1);
			f.p.c.a.c(target, 1);
			f.p.c.a.d(target, 0);
			f.p.c.a.e(target, 0);
			if (useCompat) {
				f.p.c.f.a compat = f.p.c.f.a.n(target);
				if (compat.k != 0) {
					compat.e();
					compat.k = 0;
					compat.d();
				}
			} else {
				target.setRotation(0);
			}
			if (useCompat) {
				f.p.c.f.a compat = f.p.c.f.a.n(target);
				if (compat.j != 0) {
					compat.e();
					compat.j = 0;
					compat.d();
				}
			} else {
				target.setRotationY(0);
			}
			if (useCompat) {
				f.p.c.f.a compat = f.p.c.f.a.n(target);
				if (compat.i != 0) {
					compat.e();
					compat.i = 0;
					compat.d();
				}
			} else {
				target.setRotationX(0);
			}
			// The pivot is the centre of the measured size: a 200x100 view gives 100, 50. An
			// unmeasured view gives 0, 0.
			float param = (float) target.getMeasuredWidth() / 2.0F;
			if (useCompat) {
				f.p.c.f.a.n(target).g(param);
			} else {
				target.setPivotX(param);
			}
			float param2 = (float) target.getMeasuredHeight() / 2.0F;
			if (useCompat) {
				f.p.c.f.a.n(target).h(param2);
			} else {
				target.setPivotY(param2);
			}
			// The reset must come before animate(target), so each run starts from alpha 1, zero
			// rotation and a centre pivot.
			animator.animate(target);
			animator.animationSet.f(animator.duration);
			animator.animationSet.h();
			return new AnimationResult(animator, target);
		}
	}

}
