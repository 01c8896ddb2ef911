/*
 * After starting the reader, logs "home_toolbar_read" through EventLogger's analytics object.
 * createIntent takes no arguments, so the listener needs the activity only to start the intent.
 */
package app.devotion.ui;

import android.content.Intent;
import android.view.View;

import app.analytics.EventLogger;
import reader.launch.core.ReaderIntents;
import app.util.Utils;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewMainActivity;

/**
 * Home toolbar "read" button: launches the intent from ReaderIntents.
 */
public class HomeReadClickListener implements View.OnClickListener {
    public final NewMainActivity activity;

    public HomeReadClickListener(NewMainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ReaderIntents.createIntent();
        activity.startActivity(intent);
        // Logged after startActivity, so an exception thrown by the launch skips the event.
        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_toolbar_read");
    }
}
