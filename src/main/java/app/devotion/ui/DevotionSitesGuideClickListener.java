/*
 * Confirm handler for the site guide screen. It subscribes every checked site choice through the
 * repository, opens the full devotion list and closes the guide. It then stores false under
 * is_recommend_devotion_site in the private "bibble" preferences.
 */
package app.devotion.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.settings.util.DevotionHelper;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionAllListActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionSitesGuideActivity;

public class DevotionSitesGuideClickListener implements View.OnClickListener {
    public final DevotionSitesGuideActivity activity;

    public DevotionSitesGuideClickListener(DevotionSitesGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Unchecked choices are skipped. An empty list subscribes nothing but still navigates and
        // writes the flag.
        for (int i = 0; i < activity.siteChoices.size(); i++) {
            DevotionSitesGuideActivity.SiteChoice site = activity.siteChoices.get(i);
            if (site.checked){
                DevotionHelper.getRepository().subscribe(site.data.getId());
            }
        }
        activity.startActivity(new Intent(activity, DevotionAllListActivity.class));
        activity.finish();

        // The flag is written after finish(). Because finish() only schedules the close, this code
        // still runs on the live activity.
        SharedPreferences prefs = activity.getSharedPreferences("bibble", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("is_recommend_devotion_site", false).apply();
    }
}
