/*
 * Ad card that keeps the AdBean shown in it. unbind also empties the inner container, which
 * detaches the ad view. onDestroy unbinds if still bound and always releases the held ad.
 */
package app.cards.pager.item;

import android.app.Activity;
import android.content.Context;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.AdCardModel;

import app.ui.drawer.ActivityLifecycleDispatcher;

import io.pritador.adsdk.object.AdBean;

public class AdCardView extends BaseCardView<AdCardModel> {

  public AdBean adBean;

  public AdCardView(Context context, ActivityLifecycleDispatcher lifeCycleHelper, String pageSource) {
    super(context, lifeCycleHelper, pageSource);
  }

  @Override
  public void unbind() {
    super.unbind();
    // The base unbind runs first, then the native layout or banner is dropped from the card.
    container.removeAllViews();
  }

  @Override
  public void onDestroy(Activity activity) {
    if (bound) {
      unbind();
    }
    if (adBean != null) {
      adBean.release();
    }
  }
}
