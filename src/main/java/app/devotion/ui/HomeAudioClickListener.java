/*
 * Home toolbar audio button. It starts AudioAlbumsActivity with the "from" extra set to "main",
 * then logs "home_toolbar_audio" through the analytics object held by EventLogger's helper.
 */
package app.devotion.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.analytics.EventLogger;
import app.util.Utils;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.activity.AudioAlbumsActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewMainActivity;

public class HomeAudioClickListener implements View.OnClickListener {
    public final NewMainActivity activity;

    public HomeAudioClickListener(NewMainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Activity activity = this.activity;
        Intent intent = new Intent(activity, AudioAlbumsActivity.class);
        intent.putExtra("from", "main");
        activity.startActivity(intent);
        // Logged after startActivity, so an exception thrown by the launch skips the event.
        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_toolbar_audio");
    }
}
