/*
 * Home toolbar devotion button. It opens the all-devotions list with an intent carrying no extras,
 * then logs "home_toolbar_devotion" through EventLogger's analytics object.
 */
package app.devotion.ui;

import android.content.Intent;
import android.view.View;

import app.analytics.EventLogger;
import app.util.Utils;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionAllListActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewMainActivity;

public class HomeDevotionClickListener implements View.OnClickListener {
    public final NewMainActivity activity;

    public HomeDevotionClickListener(NewMainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DevotionAllListActivity.class);
        activity.startActivity(intent);
        // Logged after startActivity, so an exception thrown by the launch skips the event.
        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_toolbar_devotion");
    }
}
