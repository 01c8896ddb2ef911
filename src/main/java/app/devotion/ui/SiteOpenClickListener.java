/*
 * Opens the detail screen for one devotion site from the sites list. It passes the site's id, name
 * and image URL, plus the row's subscribed state, as the extras site_id, site_name, site_image_url
 * and site_subscribe.
 */
package app.devotion.ui;

import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionSitesResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionSitesActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionSitesDetailActivity;

public class SiteOpenClickListener implements View.OnClickListener {
    /**
     * Adapter that supplies the DevotionSitesActivity used as both the intent context and the
     * launcher.
     */
    public final DevotionSitesActivity.SitesAdapter activityHolder;
    public final DevotionSitesResponse.DataBean site;
    /**
     * Row holder whose subscribed flag is read at click time, so the extra carries the row's state
     * at the moment of the click.
     */
    public final DevotionSitesActivity.SiteItem siteHolder;

    public SiteOpenClickListener(DevotionSitesActivity.SitesAdapter activityHolder, DevotionSitesResponse.DataBean site, DevotionSitesActivity.SiteItem siteHolder) {
        this.activityHolder = activityHolder;
        this.site = site;
        this.siteHolder = siteHolder;
    }

    @Override
    public void onClick(View v) {
        DevotionSitesActivity activity = activityHolder.activity;
        int id = site.getId();
        String name = site.getName();
        String imageUrl = site.getImageUrl();
        boolean subscribed = siteHolder.subscribed;
        Intent intent = new Intent(activity, DevotionSitesDetailActivity.class);
        intent.putExtra("site_id", id);
        intent.putExtra("site_name", name);
        intent.putExtra("site_image_url", imageUrl);
        intent.putExtra("site_subscribe", subscribed);
        activity.startActivity(intent);
    }
}
