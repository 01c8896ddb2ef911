/*
 * Runnable telling the all-devotions list adapter its data set changed; post it to the UI thread,
 * where adapter notifications belong.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionAllListActivity;

public class AdapterRefreshRunnable implements Runnable {
    public final DevotionAllListActivity activity;

    public AdapterRefreshRunnable(DevotionAllListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
