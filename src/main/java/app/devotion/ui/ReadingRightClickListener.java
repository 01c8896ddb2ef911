/*
 * Reader right button. It moves to the next page, then logs "read_cli_right" with the screen's
 * fromPage value, so the event follows the page change.
 */
package app.devotion.ui;

import android.view.View;

import app.analytics.EventLogger;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

public class ReadingRightClickListener implements View.OnClickListener {
    public final NewReadingActivity activity;

    public ReadingRightClickListener(NewReadingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewReadingActivity activity = this.activity;
        activity.nextPage();
        EventLogger.getInstance().logActionEvent("read_cli_right", this.activity.fromPage);
    }
}
