package app.devotion.ui;

import android.view.View;

import app.analytics.EventLogger;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionDetailActivity;

public class DevotionDetailBackClickListener implements View.OnClickListener {
    public final DevotionDetailActivity activity;

    public DevotionDetailBackClickListener(DevotionDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Logged before handleBack, so the event is recorded even if the back handling closes
        // the activity.
        EventLogger.getInstance().logActionEvent("devotion_detail_cli_back", activity.fromSource);
        activity.handleBack();
    }
}
