/*
 * Loads a Google app open ad in portrait orientation through the SDK's static load call. Nothing
 * is created up front: adObject is filled only when the load callback delivers an ad, after which
 * the bean signals that it has loaded. Failures carry the SDK code, or UNKNOWN when no error
 * object is given.
 */
package ad.network;

import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ad.cache.AdResultListener;
import ad.config.AdRequest2;
import ad.manager.AdLoader2;
import io.pritador.adsdk.base.AdErrorCode;
import io.pritador.adsdk.config.AdUnit;
import io.pritador.adsdk.object.AdBean;

public class AppOpenAdBean extends AdBean<AppOpenAd> {
    public AppOpenAdBean(AdUnit adUnit, AdResultListener adResultListener) {
        super(adUnit, adResultListener);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void startLoad(AdRequest2 request) {
        super.startLoad(request);
        AdRequest adRequest;
        if (!TextUtils.isEmpty(AdLoader2.extraKey)) {
            adRequest = new AdRequest.Builder().addTestDevice(AdLoader2.extraKey).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        // Each load issues a new request. The result comes back through loadCallback rather than
        // through a listener on an existing object.
        AppOpenAd.load(AdLoader2.appContext, adUnit.getId(), adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            if (loadAdError != null) {
                notifyLoadFailed(loadAdError.getCode(), null);
            } else {
                notifyLoadFailed(AdErrorCode.UNKNOWN.getCode(), null);
            }
        }

        @Override
        public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
            // The outer instance is named explicitly because this code runs inside the anonymous
            // callback. The ad is stored before notifying, so listeners can reach it from the
            // bean.
            AppOpenAdBean.this.adObject = appOpenAd;
            notifyLoaded();
        }
    };
}
