package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionSitesDetailActivity;

public class DevotionDetailBackClickListener implements View.OnClickListener {

    public final DevotionSitesDetailActivity activity;

    public DevotionDetailBackClickListener(DevotionSitesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates to onBackPressed, so this control and the system back key share one path.
        activity.onBackPressed();
    }
}
