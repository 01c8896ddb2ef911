/*
 * Back button handler for the reading screen. It logs read_cli_back with fromPage, then leaves
 * through exitReading unless backHandler.handleBack consumes the press.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

import app.analytics.EventLogger;

public class ReadingBackClickListener implements View.OnClickListener {
    public final NewReadingActivity activity;

    public ReadingBackClickListener(NewReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventLogger.getInstance().logActionEvent("read_cli_back", activity.fromPage);
        // When handleBack returns true, the method stops here and the reading screen stays open.
        if (!activity.backHandler.handleBack()) {
            activity.exitReading();
        }
    }
}
