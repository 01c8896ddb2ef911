/*
 * An animator listener that acts only at the start, where it makes the CompleteView's button
 * visible so the running fade-in can be seen.
 */
package app.complete.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Shows the complete button as its fade-in starts, since display left it INVISIBLE.
 */
public class CompleteButtonRevealListener implements Animator.AnimatorListener {
    public final CompleteView view;

    public CompleteButtonRevealListener(CompleteView view) {
        this.view = view;
    }

    /**
     * Cancel, repeat and end do nothing, so a cancelled fade leaves the button visible.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        view.completeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }
}
