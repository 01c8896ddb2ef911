/*
 * Subscribes the user to a devotion site when its row is tapped. The first tap marks the site item
 * subscribed, writes it back into the activity's list and refreshes the adapter. It then stores
 * the subscription by the site's id, posts a SubscriptionChangedEvent on the default EventBus and
 * shows a short toast. Later taps find the item already subscribed and do nothing.
 */
package app.devotion.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionSitesResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionSitesActivity;

import app.settings.util.DevotionHelper;
import app.data.holder.SubscriptionChangedEvent;

import de.greenrobot.event.EventBus;

import io.pritador.daily_devotion.R;

/**
 * Adds a site once. Tapping a site that is already subscribed does nothing.
 */
public class SiteClickListener implements View.OnClickListener {
  /**
   * The adapter that created this listener, used to reach the sites activity.
   */
  public final DevotionSitesActivity.SitesAdapter owner;
  /**
   * The item shown in the tapped row. Its subscribed flag is changed in place.
   */
  public final DevotionSitesActivity.SiteItem site;
  /**
   * Captured when the listener is built, so it must still be the item's index in activity.sites at
   * click time.
   */
  public final int position;
  /**
   * The server record for the site, used only for its id.
   */
  public final DevotionSitesResponse.DataBean data;

  @Override
  public void onClick(View view) {
    final DevotionSitesActivity.SiteItem siteItem = this.site;
    // There is no path back to unsubscribed.
    if (!siteItem.subscribed) {
      siteItem.subscribed = true;
      owner.activity.sites.set(position, siteItem);
      // Refreshes the adapter so the row redraws in its subscribed state.
      owner.activity.adapter.notifyDataSetChanged();
      // Stores the subscription by site id in the repository.
      DevotionHelper.getRepository().subscribe(data.getId());
      // Lets other screens react to the change.
      EventBus.getDefault().post(new SubscriptionChangedEvent());
      Activity activity = owner.activity;
      Toast.makeText(activity, activity.getString(R.string.a0f), Toast.LENGTH_SHORT).show();
    }
  }

  public SiteClickListener(DevotionSitesActivity.SitesAdapter owner, DevotionSitesActivity.SiteItem site, int position, DevotionSitesResponse.DataBean data) {
    this.owner = owner;
    this.site = site;
    this.position = position;
    this.data = data;
  }
}
