/*
 * Listens to the header collapse animation and switches the main screen's sections at its start
 * and end, the reverse of HeaderExpandListener. Both listeners write the same three views, so
 * whichever animation ends last decides what stays visible.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewMainActivity;

import com.nineoldandroids.animation.Animator;

/**
 * The header collapse: cancel and repeat do nothing; start shows the shortcut icons' section, and
 * end hides the top section and shows the toolbar overlay.
 */
public class HeaderCollapseListener implements Animator.AnimatorListener {
    public final NewMainActivity mainActivity;

    public HeaderCollapseListener(NewMainActivity mainActivity) {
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
        // The section is shown at the start so it is visible while the animation runs, not only
        // once it has ended.
        mainActivity.bottomSection.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator host) {
        mainActivity.topSection.setVisibility(View.GONE);
        mainActivity.bottomSection.setVisibility(View.VISIBLE);
        mainActivity.toolbarContainer.setVisibility(View.VISIBLE);
    }
}
