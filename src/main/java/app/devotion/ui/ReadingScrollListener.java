/*
 * Hides or shows the reading screen's toolbar when a scroll gesture ends. An upward gesture
 * animates the toolbar out over 200 ms, then after a 200 ms delay moves overlayBar to a
 * translationY of 0 over 150 ms. A downward gesture calls showToolbar. The toolbarHidden flag,
 * shared with the activity, keeps either direction from repeating.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

import com.github.ksoichiro.android.observablescrollview.ScrollState;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class ReadingScrollListener implements ObservableScrollViewCallbacks {
    public final NewReadingActivity activity;

    public ReadingScrollListener(NewReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            if (!activity.toolbarHidden) {
                // Runs from the toolbar's current translationY to minus its height, so it starts
                // where it is and ends one full height up. Each frame goes to SliderValueListener.
                ValueAnimator animator_out = ValueAnimator.ofFloat(ViewHelper.getTranslationY(activity.toolbar), -activity.toolbar.getHeight());
                animator_out.setDuration(200L);
                animator_out.addUpdateListener(new SliderValueListener(activity));
                animator_out.start();
                ValueAnimator animator_in = ValueAnimator.ofFloat(ViewHelper.getTranslationY(activity.overlayBar), 0);
                animator_in.setDuration(150L);
                animator_in.addUpdateListener(new ToolbarFadeInListener(activity));
                animator_in.setStartDelay(200L);
                animator_in.start();
                // The flag is set right after the animations start, not when they end, so another
                // UP during the animation does not start them again.
                activity.toolbarHidden = true;
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (activity.toolbarHidden) {
                activity.showToolbar();
            }
        }
    }

    /**
     * The scroll-change and down-motion callbacks are left empty.
     */
    @Override
    public void onScrollChanged(int i, boolean b, boolean b1) {

    }

    @Override
    public void onDownMotionEvent() {

    }
}
