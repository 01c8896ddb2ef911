/*
 * Wraps a Google Mobile Ads interstitial as an ad bean that loads on request and is shown full
 * screen on demand. The InterstitialAd is created and given its listener in the constructor, while
 * the unit ID is applied only when startLoad runs. Calling show before a load has finished just
 * returns false. SDK callbacks are forwarded to the bean's notify methods.
 */
package ad.network;

import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import ad.cache.AdResultListener;
import ad.config.AdRequest2;
import ad.manager.AdLoader2;
import io.pritador.adsdk.base.AdErrorCode;
import io.pritador.adsdk.config.AdUnit;
import io.pritador.adsdk.object.AdBean;

public class AdMobInterstitialBean extends AdBean<InterstitialAd> {
    public AdMobInterstitialBean(AdUnit adUnit, AdResultListener adResultListener) {
        super(adUnit, adResultListener);
        adObject = new InterstitialAd(AdLoader2.appContext);
        adObject.setAdListener(adListener);
    }

    @Override
    public void startLoad(AdRequest2 request) {
        super.startLoad(request);
        // The unit ID is applied on every load, immediately before loadAd.
        adObject.setAdUnitId(adUnit.getId());
        AdRequest adRequest;
        // A non-empty AdLoader2.extraKey is added as a test device; otherwise a plain request is
        // built.
        if (!TextUtils.isEmpty(AdLoader2.extraKey)) {
            adRequest = new AdRequest.Builder().addTestDevice(AdLoader2.extraKey).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        adObject.loadAd(adRequest);
    }

    @Override
    public boolean show() {
        // The base show runs first whatever the outcome. The result is true only when the SDK
        // reports a loaded ad and show has been called on it.
        super.show();
        if (adObject.isLoaded()) {
            adObject.show();
            return true;
        }
        return false;
    }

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
                notifyLoadFailed(adError.getCode(), null);
            } else {
                // A null error maps to the UNKNOWN code. In this listener only codes are
                // forwarded, never a message.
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
            // Leaving the application surfaces as a generic ad event rather than as a click or
            // close.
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
