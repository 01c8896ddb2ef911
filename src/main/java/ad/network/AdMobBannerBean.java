/*
 * Wraps a Google Mobile Ads banner view as an ad bean. The constructor builds the AdView on the
 * application context, fixes its unit ID and attaches a single listener. startLoad then picks the
 * banner size and sends the request. The view's SDK callbacks are forwarded to the matching notify
 * methods inherited from AdBean.
 */
package ad.network;

import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import ad.cache.AdResultListener;
import ad.config.AdRequest2;
import ad.config.BannerOptions;
import ad.manager.AdLoader2;
import io.pritador.adsdk.base.AdErrorCode;
import io.pritador.adsdk.config.AdUnit;
import io.pritador.adsdk.object.AdBean;

public class AdMobBannerBean extends AdBean<AdView> {
    public AdMobBannerBean(AdUnit adUnit, AdResultListener adResultListener) {
        super(adUnit, adResultListener);
        // The view is created here, so adObject is set from construction onward and destroy can
        // call it without a null check.
        adObject = new AdView(AdLoader2.appContext);
        adObject.setAdUnitId(adUnit.getId());
        adObject.setAdListener(adListener);
    }

    @Override
    public void destroy() {
        adObject.destroy();
        super.destroy();
    }

    @Override
    public void startLoad(AdRequest2 request) {
        super.startLoad(request);
        BannerOptions options = request.options;
        // A size supplied by the caller wins. With no options, or options without a size, the
        // banner falls back to the 300x250 medium rectangle.
        if (options != null && options.adSize != null) {
            adObject.setAdSize(options.adSize);
        } else {
            adObject.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }
        AdRequest adRequest;
        // When AdLoader2.extraKey is non-empty it is registered as a test device on the request. A
        // null or empty key yields a plain request.
        if (!TextUtils.isEmpty(AdLoader2.extraKey)) {
            adRequest = new AdRequest.Builder().addTestDevice(AdLoader2.extraKey).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        adObject.loadAd(adRequest);
    }

    /**
     * Each callback lets the base AdListener run first and then relays the event to the bean.
     * Leaving the application is reported as a generic ad event.
     */
    public AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            notifyClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            notifyClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            if (adError != null) {
                // Only the SDK error code is passed on, with a null message. A null error is
                // reported with the UNKNOWN code so the failure still reaches the listener.
                notifyLoadFailed(adError.getCode(), null);
            } else {
                notifyLoadFailed(AdErrorCode.UNKNOWN.getCode(), null);
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            notifyImpression();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            notifyAdEvent();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            notifyLoaded();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            notifyOpened();
        }
    };
}
