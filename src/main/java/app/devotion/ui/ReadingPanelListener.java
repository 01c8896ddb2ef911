/*
 * Adapts the reading activity to DevotionAdapter.DevotionListener. It only stores the activity and
 * declares no methods of its own.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

import app.devotion.feed.DevotionAdapter;

public class ReadingPanelListener implements DevotionAdapter.DevotionListener {
        public final NewReadingActivity activity;

    public ReadingPanelListener(NewReadingActivity activity) {
        this.activity = activity;
    }
}
