/*
 * Plays the icon's entry animation for the completion overlay. It runs a one-second bounce-in on
 * the icon and, when that ends, a 600 ms fade-in of the content view, whose listener carries the
 * chain on. The icon becomes visible only when the bounce starts, because display has hidden it
 * beforehand. CompleteView.display posts this runnable 100 ms after it runs, but only when the
 * icon animation is requested.
 */
package app.complete.ui;

import android.view.View;

import app.anim.AnimatorFactory;
import app.anim.AnimatorFactory.AnimationBuilder;
import com.nineoldandroids.animation.Animator;
import com.daimajia.androidanimations.library.Techniques;

public class BounceInRunnable implements Runnable {
    public final CompleteView view;

    public BounceInRunnable(CompleteView view) {
        this.view = view;
    }

    @Override
    public void run() {
        AnimationBuilder builder = AnimatorFactory.createBuilder(Techniques.BounceIn);
        builder.duration = 1000L;
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                view.iconImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Starting the fade from onAnimationEnd keeps the content hidden until the icon
                // has finished bouncing. FadeInListener then reveals the content and the progress
                // bar.
                AnimationBuilder fadeIn = AnimatorFactory.createBuilder(Techniques.FadeIn);
                fadeIn.duration = 600L;
                FadeInListener fadeInListener = new FadeInListener(view);
                fadeIn.animators.add(fadeInListener);
                fadeIn.playOn(view.contentView);
            }
        };
        builder.animators.add(listener);
        builder.playOn(view.iconImage);
    }
}
