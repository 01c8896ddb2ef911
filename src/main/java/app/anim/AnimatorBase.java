/*
 * Abstract view animator that holds a shared AnimatorSet and a duration preset to 1000; subclasses
 * supply animate(View).
 */
package app.anim;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

public abstract class AnimatorBase {

	public long duration = 1000L;

	public AnimatorSet animationSet = new AnimatorSet();

	public abstract void animate(View target);
}
