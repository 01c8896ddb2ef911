/*
 * Click handler that sends the reading screen to the versions list and records the click for
 * analytics. From the activity it reads only fromPage, and it ignores the clicked view.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.VersionsActivity;

import app.analytics.EventLogger;

public class ReadingVersionClickListener implements View.OnClickListener {
    public final NewReadingActivity activity;

    public ReadingVersionClickListener(NewReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the versions screen first, then logs "read_cli_version" with fromPage. createIntent
        // takes no context argument.
        activity.startActivity(VersionsActivity.createIntent());
        EventLogger.getInstance().logActionEvent("read_cli_version", activity.fromPage);
    }
}
