/*
 * Owns one carousel and feeds it card lists. For the "prayer" type it turns on auto scroll and may
 * place a pending ad in the second slot. The controller registers itself with the lifecycle
 * dispatcher when it is built, so activity pause and resume flip the pager's interacting flag. On
 * the first non-empty setCards it creates the adapter and attaches it to the pager; later calls
 * swap the list and notify the adapter.
 */
package app.cards.pager;

import android.app.Activity;
import android.content.Context;

import app.ui.drawer.ActivityLifecycleDispatcher;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.AdCardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;

import io.pritador.bible.componet.locker.LockPresenter;

import java.util.ArrayList;

public class CardPagerController implements ActivityLifecycleDispatcher.LifecycleListener {

  public CarouselHolder carousel;

  public LockPresenter lockPresenter;
  public String type;
  /**
   * One ad model reused across every setCards call; its ad is either placed in the list or
   * released there.
   */
  public AdCardModel adCardModel;
  public ActivityLifecycleDispatcher lifecycleHelper;

  public CardPagerController(Context context, String type, ActivityLifecycleDispatcher lifecycleHelper,
                      LockPresenter lockPresenter) {
    this.type = type;
    this.lifecycleHelper = lifecycleHelper;
    // Registered at once, so the pager follows the activity's resume and pause from the start.
    lifecycleHelper.addListener(this);
    this.lockPresenter = lockPresenter;
    this.adCardModel = new AdCardModel();
    carousel = new CarouselHolder(context, this);
    if ("prayer".equals(type)) {
      carousel.pager.setIsAutoScroll(true);
    } else {
      carousel.pager.setIsAutoScroll(false);
    }
  }

  public void setCards(ArrayList<CardModel> cards) {
    // An empty list is ignored, and the carousel keeps showing its previous cards.
    if (!cards.isEmpty()){
      // Show a pending, not yet shown ad as the second card, else drop it
      if ("prayer".equals(type)) {
        // The ad is used only if it is present, available and not yet shown.
        if (adCardModel.ad != null && adCardModel.ad.isAvailable() && !adCardModel.ad.isShowed()) {
          // Replaces the second card rather than inserting one; a one-card list gets the ad
          // appended as its second card.
          if (cards.size() > 1) {
            // The list keeps its size: with three cards A, B, C the result is A, ad, C, and B is
            // not shown.
            cards.set(1, adCardModel);
          } else {
            cards.add(adCardModel);
          }
        } else {
          // An ad already shown or not available is released and cleared, so later calls skip it.
          if (adCardModel.ad != null) {
            adCardModel.ad.release();
            adCardModel.ad = null;
          }
        }
      }
      // The passed list is stored by reference, and for "prayer" it may already have been changed
      // in place above.
      if (carousel.adapter == null) {
        carousel.adapter = new CardPagerAdapter(carousel.context, cards, lifecycleHelper, lockPresenter);
        carousel.pager.setAdapter(carousel.adapter);
      } else {
        // A full rebuild follows from the adapter's POSITION_NONE.
        carousel.adapter.cards = cards;
        carousel.adapter.notifyDataSetChanged();
      }
    }

  }


  @Override
  public void onCreate(Activity activity) {
  }

  @Override
  public void onStart(Activity activity) {
  }

  @Override
  public void onResume(Activity activity) {
    // onPause sets this flag to true and onResume sets it back to false, each followed by
    // updateAutoScroll so the pager reads the new value.
    carousel.pager.interacting = false;
    carousel.pager.updateAutoScroll();
  }

  @Override
  public void onPause(Activity activity) {
    carousel.pager.interacting = true;
    carousel.pager.updateAutoScroll();
  }

  @Override
  public void onStop(Activity activity) {
  }

  @Override
  public void onDestroy(Activity activity) {
  }
}
