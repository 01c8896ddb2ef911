/*
 * Adapts a Facebook interstitial to the bean lifecycle, with the bean itself acting as the SDK
 * listener. The SDK object is built with the unit ID in the constructor and loaded by startLoad.
 * It is shown only while it is loaded and not invalidated. Display and dismissal map to opened and
 * closed, and the logged impression maps to impression.
 */
package ad.network;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ad.cache.AdResultListener;
import ad.config.AdRequest2;
import ad.manager.AdLoader2;
import io.pritador.adsdk.config.AdUnit;
import io.pritador.adsdk.object.AdBean;

public class FacebookInterstitialBean extends AdBean<InterstitialAd> implements InterstitialAdListener {
    public FacebookInterstitialBean(AdUnit adUnit, AdResultListener resultListener) {
        super(adUnit, resultListener);
        adObject = new InterstitialAd(AdLoader2.appContext, adUnit.getId());
        adObject.setAdListener(this);
    }

    @Override
    public void destroy() {
        adObject.destroy();
        super.destroy();
    }

    @Override
    public boolean isAvailable() {
        // An ad the SDK has invalidated counts as unavailable, even when the base check would
        // accept it.
        return super.isAvailable() && !adObject.isAdInvalidated();
    }

    @Override
    public void startLoad(AdRequest2 request) {
        super.startLoad(request);
        adObject.loadAd();
    }

    @Override
    public boolean show() {
        super.show();
        // Both checks are needed because a loaded ad can still be invalidated. In that case
        // nothing is shown and false is returned.
        if (adObject.isAdLoaded() && !adObject.isAdInvalidated()) {
            adObject.show();
            return true;
        }
        return false;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Without an AdError, the failure is reported as code 0 with a null message.
        int errorCode = 0;
        String errorMessage = null;
        if (adError != null) {
            errorCode = adError.getErrorCode();
            errorMessage = adError.getErrorMessage();
        }
        notifyLoadFailed(errorCode, errorMessage);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        notifyLoaded();
    }

    @Override
    public void onAdClicked(Ad ad) {
        notifyClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        notifyImpression();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        notifyOpened();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        notifyClosed();
    }
}
