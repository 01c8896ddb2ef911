package app.devotion.ui;

import android.view.View;

import app.analytics.EventLogger;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionDetailActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionSitesDetailActivity;

/**
 * The back button of the devotion detail and of the site detail screens; exactly one of the two
 * activities is set.
 */
public class DevotionDetailBackClickListener implements View.OnClickListener {
    public final DevotionDetailActivity activity;
    public final DevotionSitesDetailActivity sitesActivity;

    public DevotionDetailBackClickListener(DevotionDetailActivity activity) {

        this.activity = activity;
        this.sitesActivity = null;
    }

    public DevotionDetailBackClickListener(DevotionSitesDetailActivity activity) {
        this.activity = null;
        this.sitesActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (sitesActivity != null) {
            // Delegates to onBackPressed, so this control and the system back key share one path.
            sitesActivity.onBackPressed();
            return;
        }
        // Logged before handleBack, so the event is recorded even if the back handling closes
        // the activity.
        EventLogger.getInstance().logActionEvent("devotion_detail_cli_back", activity.fromSource);
        activity.handleBack();
    }
}
