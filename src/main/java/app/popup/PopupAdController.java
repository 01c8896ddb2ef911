/*
 * Loads one native ad for a popup placement and later shows it inside a PopupAdView.
 * attachPopupView links the view back to this controller and, depending on placement, starts
 * loadAd; the load callback stores the AdBean and calls listener.onAdReady, after which showAd can
 * inflate the popup, render the ad by its unit type, start the entrance animation and record an
 * impression in AppPrefs. Closing goes through PopupAdView.hide, which calls listener.onClose.
 * Controller and view share state through public fields, so attachPopupView must run before showAd
 * or dismissIfShowing.
 */
package app.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.RequestParameters;

import bible.index.DateUtils2;

import io.pritador.adsdk.object.AdBean;
import io.pritador.daily_devotion.R;

import ad.config.AdRequest2;
import ad.config.RenderOptions;

import ad.cache.AdResultListener;

import ad.manager.AdLoader2;

import app.analytics.EventLogger;

import app.prefs.AppPrefs;

import java.util.EnumSet;
import java.util.Set;

public class PopupAdController {
  public static final String TAG = "b";
  public Activity activity;
  /**
   * Set only by the load callback; while it is null showAd returns false.
   */
  public AdBean adBean;
  public PopupAdView popupView;
  public PopupListener listener;
  /**
   * Chooses the unit id in attachPopupView and labels the show-error analytics event.
   */
  public String placement;

  public PopupAdController(final Activity activity, final String placement, PopupListener listener) {
    this.activity = activity;
    this.placement = placement;
    this.listener = listener;
  }

  /**
   * Builds a MoPub native request for title, text, icon, main image and call-to-action assets,
   * binds them to view ids in layout R.layout.fp, and hands both to AdLoader2 as render options;
   * the result arrives later through the callback. Each successful load overwrites adBean.
   */
  public final void loadAd(final String unitId) {
    // load ad
    Set<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
        RequestParameters.NativeAdAsset.TITLE,
        RequestParameters.NativeAdAsset.TEXT,
        RequestParameters.NativeAdAsset.ICON_IMAGE,
        RequestParameters.NativeAdAsset.MAIN_IMAGE,
        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

    RequestParameters requestParameters = new RequestParameters.Builder()
        .desiredAssets(desiredAssets)
        .build();

    com.mopub.nativeads.ViewBinder viewBinder
        = new com.mopub.nativeads.ViewBinder.Builder(R.layout.fp)
        .titleId(R.id.sh)
        .textId(R.id.s7)
        .iconImageId(R.id.sc)
        .mainImageId(R.id.sd)
        .callToActionId(R.id.s9)
        .privacyInformationIconImageId(R.id.se)
        .build();

    AdRequest2.AdRequestBuilder adRequestBuilder
        = new AdRequest2.AdRequestBuilder(unitId);
    adRequestBuilder.renderOptions = new RenderOptions(requestParameters, viewBinder);

    AdRequest2 adRequest = adRequestBuilder.build();
    AdLoader2.load(adRequest, new AdResultListener() {
      @Override public void onAdReady(AdBean bean) {
        adBean = bean;
        listener.onAdReady();
      }

      // On error adBean keeps its previous value and the listener is not called.
      @Override public void onAdError(AdBean adBean, int errorCode, String message) {

      }
    });
  }

  /**
   * Stores the show time and keeps a per-day show count. If the stored day string equals today's
   * formatted date the count is incremented, otherwise the day is replaced and the count restarts
   * at 1. Example: stored day equal to today with count 2 becomes 3; a different stored day
   * becomes today with count 1. If the formatted date is empty only the timestamp is written.
   */
  public final void recordImpression() {
    AppPrefs.putLong(activity.getString(R.string.u8), System.currentTimeMillis());
    String day = DateUtils2.formatDate(System.currentTimeMillis());
    if (!TextUtils.isEmpty(day)) {
      if (day.equals(AppPrefs.getString(activity.getString(R.string.u7)))) {
        int count = AppPrefs.getInt(activity.getString(R.string.u6), 0);
        count++;
        AppPrefs.putInt(activity.getString(R.string.u6), count);
      } else {
        AppPrefs.putString(activity.getString(R.string.u7), day);
        AppPrefs.putInt(activity.getString(R.string.u6), 1);
      }
    }
  }

  /**
   * attachPopupView must have run first. popupRoot is non-null only between inflate and hide.
   */
  public boolean dismissIfShowing() {
    if (popupView.popupRoot != null) {
      popupView.hide();
      return true;
    } else {
      return false;
    }
  }

  /**
   * The back reference lets the view's close handlers reach controller.popupView and
   * controller.listener. For the "exit" placement nothing is loaded here, so showAd finds no ad
   * unless adBean is assigned directly.
   */
  public void attachPopupView(PopupAdView popupView) {
    this.popupView = popupView;
    this.popupView.controller = this;

    if ("devotion".equals(placement)) {
      loadAd("devotion_popup_n");
    } else if ("exit".equals(placement)) {
      // do nothing
    } else {
      loadAd("complete_popup_n");
    }
  }

  /**
   * @return whether the ad was shown.
   */
  public boolean showAd() {
    boolean success = false;
    if (adBean != null && adBean.isAvailable() && !adBean.isShowed()) {
      AdBean bean = adBean;
      if (bean != null && bean.adUnit != null && bean.isAvailable() && !bean.isShowed()) {
        // show() runs before the popup is inflated, so it has already happened even if rendering
        // below throws.
        bean.show();
        try {
          // inflate rootview
          popupView.inflate();

          // Rendering is chosen by the unit type string; each branch casts adObject to that type's
          // SDK class, so an object of another class throws ClassCastException and lands in the
          // catch below.
          if ("FB_NATIVE_BANNER".equals(bean.adUnit.getType())) {
            NativeBannerAd ad = (NativeBannerAd) bean.adObject;
            popupView.showBannerAd(activity, ad);
          } else if ("FB_NATIVE".equals(bean.adUnit.getType())) {
            NativeAd ad = (NativeAd) bean.adObject;
            popupView.showNativeAd(activity, ad);
          } else if ("ADMOB_BANNER".equals(bean.adUnit.getType())) {
            AdView view = (AdView) bean.adObject;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                activity.getResources().getDimensionPixelSize(R.dimen.c4),
                activity.getResources().getDimensionPixelSize(R.dimen.c3)
            );
            popupView.adContainer.addView(view, params);
            // Banner and MoPub branches make the popup close button visible; showBannerAd instead
            // hides it.
            popupView.closeButton.setVisibility(View.VISIBLE);
          } else if ("MOPUB_BANNER".equals(bean.adUnit.getType())) {
            MoPubView adView = (MoPubView) bean.adObject;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            int dp = activity.getResources().getDimensionPixelSize(R.dimen.gr);
            params.setMargins(dp, dp, dp, dp);
            popupView.adContainer.addView(adView, params);
            popupView.closeButton.setVisibility(View.VISIBLE);
          } else if ("MOPUB_NATIVE".equals(bean.adUnit.getType())) {
            com.mopub.nativeads.NativeAd ad = (com.mopub.nativeads.NativeAd) bean.adObject;
            AdapterHelper adapterHelper = new AdapterHelper(activity, 0, 2);
            // A null first argument means there is no earlier view to reuse.
            View adView = adapterHelper.getAdView(null, popupView.adContainer, ad);
            popupView.adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupView.closeButton.setVisibility(View.VISIBLE);
          } else {
            // Unknown types return here, before the animation and the impression count, with the
            // popup just inflated cleared again.
            popupView.parentView.removeAllViews();
            popupView.popupRoot = null;
            return false;
          }

          // Start the entrance only if it is neither queued as handler message 1 nor already
          // running, so it is not restarted mid-animation; the animator's start listener makes
          // parentView visible.
          if (!popupView.handler.hasMessages(1) && !popupView.enterAnimator.isRunning()) {
            popupView.enterAnimator.start();
          }
          // Reached only after rendering succeeded, so a throw above leaves the daily count
          // unchanged.
          recordImpression();

          success = true;
        } catch (Throwable throwable) {
          Log.e(TAG, "", throwable);
          popupView.parentView.removeAllViews();
          popupView.popupRoot = null;
          EventLogger.getInstance().logActionEvent("popup_ad_show_error", placement);
        }
      }
    }

    return success;
  }


}
