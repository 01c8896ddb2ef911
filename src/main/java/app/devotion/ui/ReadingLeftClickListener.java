/*
 * Reader left button. It moves to the previous page, then logs "read_cli_left" with the screen's
 * fromPage value, so the event follows the page change.
 */
package app.devotion.ui;

import android.view.View;

import app.analytics.EventLogger;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

public class ReadingLeftClickListener implements View.OnClickListener {
    public final NewReadingActivity activity;

    public ReadingLeftClickListener(NewReadingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewReadingActivity activity = this.activity;
        activity.previousPage();
        EventLogger.getInstance().logActionEvent("read_cli_left", this.activity.fromPage);
    }
}
