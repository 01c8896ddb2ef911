/*
 * Builds one page view per card model for a ViewPager, choosing a prayer, ad or verse card from
 * the model's type value and binding that model to it. Ad cards also get their content filled in
 * here: either a native ad layout registered for clicks, or a banner view moved into the card.
 * Because getItemPosition reports every page as gone, each notifyDataSetChanged throws away all
 * live pages and builds them again from the current cards list. destroyItem removes a page from
 * the pager and calls its unbind, which ends the bind begun in instantiateItem.
 */
package app.cards.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.cards.pager.item.AdCardView;
import app.cards.pager.item.BaseCardView;
import app.ui.drawer.ActivityLifecycleDispatcher;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.componet.selection.cardview.PrayerSelectionCardView;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.componet.selection.cardview.VerseSelectionCardView;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.AdCardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardType;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.PrayerCardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.VerseCardModel;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;

import io.pritador.adsdk.object.AdBean;
import io.pritador.bible.componet.locker.LockPresenter;
import io.pritador.daily_devotion.R;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter {

  public Context context;
  /**
   * Held by reference and swapped whole by the controller, which then calls notifyDataSetChanged;
   * a null list counts as zero pages.
   */
  public List<CardModel> cards;
  public LockPresenter lockPresenter;
  public ActivityLifecycleDispatcher lifecycleHelper;

  public CardPagerAdapter(Context context, List<CardModel> cards, ActivityLifecycleDispatcher lifecycleHelper,
                          LockPresenter lockPresenter) {
    this.context = context;
    this.cards = cards;
    // Runs before the adapter is attached to any pager; the lifecycle and lock fields are only set
    // after this call.
    notifyDataSetChanged();
    this.lifecycleHelper = lifecycleHelper;
    this.lockPresenter = lockPresenter;
  }

  @Override
  public int getItemPosition(Object object) {
    // Reporting every page as gone makes the pager destroy and re-instantiate all live pages on
    // each notifyDataSetChanged, so a new cards list shows at once even when positions are
    // unchanged.
    return PagerAdapter.POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    BaseCardView cardView = null;
    // The card class is chosen by comparing the int value of the model's type, not the model's own
    // class.
    int cardViewType = cards.get(position).type.getValue();
    if (CardType.PRAYER.getValue() == cardViewType) {
      cardView = new PrayerSelectionCardView(context, lifecycleHelper, lockPresenter, "main");
    } else if(CardType.AD.getValue() == cardViewType){
      cardView = new AdCardView(context, lifecycleHelper, "main");
    } else if (CardType.VERSE.getValue() == cardViewType) {
      cardView = new VerseSelectionCardView(context, lifecycleHelper, "main");
    }
    // The casts below require the model's runtime class to match its type value; a mismatch throws
    // ClassCastException.
    CardModel model = cards.get(position);
    if (CardType.PRAYER.getValue() == cardViewType) {
      ((PrayerSelectionCardView) cardView).bindPrayer((PrayerCardModel) model);
    } else if (CardType.AD.getValue() == cardViewType){
      AdCardView adCardView = (AdCardView) cardView;
      AdCardModel adCardModel = (AdCardModel) model;
      // bind registers the card with the lifecycle dispatcher, so its onDestroy can later release
      // the ad held in adBean.
      adCardView.bind();
      AdBean adBean = adCardModel.ad;
      // Kept on the view so that AdCardView.onDestroy can release the same ad object.
      adCardView.adBean = adBean;
      // Fill the card with a Facebook native ad or an AdMob banner
      if (adBean != null && adBean.adUnit != null) {
        adBean.show();
        // Clears any content left in the card's inner container before the new ad view is added.
        adCardView.container.removeAllViews();
        if ("FB_NATIVE".equals(adCardView.adBean.adUnit.getType())) {
          Context viewContext = adCardView.getContext();
          NativeAd nativeAd = (NativeAd) adCardView.adBean.adObject;
          ViewGroup adContainer = adCardView.container;
          // The same NativeAd can come back after a page is rebuilt, so any earlier view
          // registration is dropped before it is registered again.
          nativeAd.unregisterView();
          LayoutInflater inflater = LayoutInflater.from(viewContext);
          // Inflated with attachToRoot false and then added explicitly, so the container's layout
          // params still apply.
          View adLayout = inflater.inflate(R.layout.cn, adContainer, false);
          adContainer.addView(adLayout);
          View adView = adLayout.findViewById(R.id.cz);
          ((LinearLayout) adView.findViewById(R.id.cg)).addView(new AdChoicesView(viewContext, nativeAd, true), 0);
          AdIconView iconView = (AdIconView) adView.findViewById(R.id.sc);
          TextView bodyView = (TextView) adView.findViewById(R.id.s8);
          MediaView mediaView = (MediaView) adView.findViewById(R.id.sd);
          TextView advertiserView = (TextView) adView.findViewById(R.id.s6);
          TextView socialContextView = (TextView) adView.findViewById(R.id.sf);
          Button actionButton = (Button) adView.findViewById(R.id.s9);
          // Prefers the untrimmed body text; TextUtils.isEmpty treats null and "" alike, and
          // either one falls back to the trimmed body text.
          if (!TextUtils.isEmpty(nativeAd.getAdUntrimmedBodyText())) {
            bodyView.setText(nativeAd.getAdUntrimmedBodyText());
          } else {
            bodyView.setText(nativeAd.getAdBodyText());
          }
          advertiserView.setText(nativeAd.getAdvertiserName());
          socialContextView.setText(nativeAd.getAdSocialContext());
          // Without a call to action the button is hidden but its text is still set.
          actionButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
          actionButton.setText(nativeAd.getAdCallToAction());
          ArrayList<View> clickableViews = new ArrayList<>();
          clickableViews.add(iconView);
          clickableViews.add(actionButton);
          clickableViews.add(mediaView);
          clickableViews.add(bodyView);
          clickableViews.add(advertiserView);
          clickableViews.add(socialContextView);
          // All six views listed above respond to clicks on the ad, with mediaView and iconView
          // passed as the media and icon slots.
          nativeAd.registerViewForInteraction(adView, mediaView, iconView, clickableViews);
        } else if ("ADMOB_BANNER".equals(adCardView.adBean.adUnit.getType())) {
          // The banner AdView object stays with the AdBean across page rebuilds, and a View may
          // have only one parent, so it is detached from its old parent first.
          AdView bannerView = (AdView) adCardView.adBean.adObject;
          try {
            ViewParent parent = bannerView.getParent();
            if (parent != null) {
              ((ViewGroup) parent).removeAllViews();
            }
          } catch (Throwable e) {
            // Any failure while detaching is only printed; the addView below still runs.
            e.printStackTrace();
          }
          adCardView.container.addView(bannerView);
        }
      }
    } else if (CardType.VERSE.getValue() == cardViewType) {
      ((VerseSelectionCardView) cardView).bindVerse((VerseCardModel) model);
    }
    // The view itself is the key object, which is why isViewFromObject compares by identity.
    container.addView(cardView);
    return cardView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Takes the same view returned by instantiateItem.
    View view = (View) object;
    container.removeView(view);
    ((BaseCardView) view).unbind();
  }

  @Override
  public int getCount() {
    return this.cards == null ? 0 : cards.size();
  }

  @Override
  public boolean isViewFromObject(View arg0, Object arg1) {
    return arg0 == arg1;
  }
}
