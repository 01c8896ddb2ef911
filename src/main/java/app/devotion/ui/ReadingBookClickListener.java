/*
 * Book button handler that runs an OpenGotoRunnable for the reading activity straight away on the
 * calling thread. It then logs read_cli_book with the activity's fromPage.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

import app.analytics.EventLogger;

public class ReadingBookClickListener implements View.OnClickListener {
    public final NewReadingActivity activity;

    public ReadingBookClickListener(NewReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new OpenGotoRunnable(activity).run();
        EventLogger.getInstance().logActionEvent("read_cli_book", activity.fromPage);
    }
}
