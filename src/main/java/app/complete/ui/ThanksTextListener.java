package app.complete.ui;

import android.view.View;

import app.animator.TimedAnimator;

/**
 * Shows the complete button as its fade-in starts, since display left it INVISIBLE.
 */
public class ThanksTextListener implements TimedAnimator.Listener {
    public final CompleteView view;

    public ThanksTextListener(CompleteView view) {
        this.view = view;
    }

    @Override
    public void onCancel(TimedAnimator animator) {
    }

    @Override
    public void onRepeat(TimedAnimator animator) {
    }

    @Override
    public void onStart(TimedAnimator animator) {
        view.completeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd(TimedAnimator animator) {
    }
}
