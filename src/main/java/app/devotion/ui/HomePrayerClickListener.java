/*
 * Home toolbar prayer button. It opens the prayer category grid with an intent carrying no extras,
 * then logs "home_toolbar_prayer" through EventLogger's analytics object.
 */
package app.devotion.ui;

import android.content.Intent;
import android.view.View;

import app.analytics.EventLogger;
import app.util.Utils;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewMainActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.PrayerCategoryGridActivity;

public class HomePrayerClickListener implements View.OnClickListener {
    public final NewMainActivity activity;

    public HomePrayerClickListener(NewMainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PrayerCategoryGridActivity.class);
        activity.startActivity(intent);
        // Logged after startActivity, so an exception thrown by the launch skips the event.
        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_toolbar_prayer");
    }
}
