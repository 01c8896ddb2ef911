/*
 * Back-button click handler for the daily verse detail screen. It logs a verse_detail_cli_back
 * event tagged with the activity's source, then passes control to the activity's handleBack.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewDailyVerseDetailActivity;

import app.analytics.EventLogger;

public class DailyVerseBackListener implements android.view.View.OnClickListener {
    public final NewDailyVerseDetailActivity dailyVerseDetailActivity;

    public DailyVerseBackListener(NewDailyVerseDetailActivity dailyVerseDetailActivity) {
        this.dailyVerseDetailActivity = dailyVerseDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // The event is logged first, before handleBack runs.
        EventLogger.getInstance().logActionEvent("verse_detail_cli_back", dailyVerseDetailActivity.source);
        dailyVerseDetailActivity.handleBack();
    }
}
