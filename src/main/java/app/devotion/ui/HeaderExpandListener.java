/*
 * Listens to the header expand animation and switches the main screen's sections at its start and
 * end, undoing what HeaderCollapseListener sets. Both listeners write the same three views, so
 * whichever animation ends last decides what stays visible.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewMainActivity;

import com.nineoldandroids.animation.Animator;

/**
 * The header expand: cancel and repeat do nothing; start shows the top section, and end also hides
 * the shortcut icons' section and the toolbar overlay.
 */
public class HeaderExpandListener implements Animator.AnimatorListener {
    public final NewMainActivity mainActivity;

    public HeaderExpandListener(NewMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAnimationCancel(Animator host) {

    }

    @Override
    public void onAnimationRepeat(Animator host) {

    }

    @Override
    public void onAnimationStart(Animator host) {
        // The top section is shown at the start so it is on screen while it animates; the other
        // two views are hidden only at the end.
        mainActivity.topSection.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator host) {
        mainActivity.topSection.setVisibility(View.VISIBLE);
        mainActivity.bottomSection.setVisibility(View.GONE);
        mainActivity.toolbarContainer.setVisibility(View.GONE);
    }
}
