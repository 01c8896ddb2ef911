package app.anim;

import android.view.View;

import f.p.a.c_2;

public abstract class AnimatorBase {

	/**
	 * Default 1000. AnimationBuilder.playOn overwrites it with its own duration before animating.
	 */
	public long duration = 1000L;

	public c_2 animationSet = new c_2();

	public abstract void animate(View target);
}
