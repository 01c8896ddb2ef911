/*
 * Restarts the prayer-grid load on a tap: it hides the empty view, shows the loading view and runs
 * a new PrayerLoadTask.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.ui.listener;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.PrayerCategoryGridActivity;

/**
 * Loads the prayer grid again from the empty state.
 */
public class RetryClickListener implements View.OnClickListener {
    public final PrayerCategoryGridActivity activity;

    public RetryClickListener(PrayerCategoryGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyContainer.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        // A new inner task object is built on each tap and stored in activity.loadTask, replacing
        // any earlier one.
        activity.loadTask = activity.new PrayerLoadTask();
        activity.loadTask.execute();
    }
}
