/*
 * Loads a Google unified native ad and hands it to the bean once it arrives. The constructor
 * prepares an AdLoader.Builder with this bean as the native-ad receiver and an AdListener for the
 * other events. Each startLoad sets native options, builds a fresh AdLoader from that builder and
 * issues the request. The ad object is only assigned in onUnifiedNativeAdLoaded, so it stays null
 * until an ad is delivered.
 */
package ad.network;

import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ad.cache.AdResultListener;
import ad.config.AdRequest2;
import ad.config.BannerOptions;
import ad.manager.AdLoader2;
import io.pritador.adsdk.base.AdErrorCode;
import io.pritador.adsdk.config.AdUnit;
import io.pritador.adsdk.object.AdBean;

/**
 * 原生广告
 */
public class AdMobNativeBean extends AdBean<UnifiedNativeAd> implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    /**
     * Kept across loads, so every startLoad reuses the same unit ID, receiver and listener. Native
     * options are set on it again each time.
     */
    public AdLoader.Builder loaderBuilder;
    public AdMobNativeBean(AdUnit adUnit, AdResultListener adResultListener) {
        super(adUnit, adResultListener);
        loaderBuilder = new AdLoader.Builder(AdLoader2.appContext, adUnit.getId());
        loaderBuilder.forUnifiedNativeAd(this).withAdListener(adListener);
    }

    @Override
    public void destroy() {
        // adObject is null until an ad has been delivered, so destroying before a successful load
        // skips the native-ad release.
        if (adObject != null) {
            adObject.destroy();
        }
        super.destroy();
    }

    @Override
    public void startLoad(AdRequest2 request) {
        super.startLoad(request);
        BannerOptions options = request.options;
        // Caller options take precedence. Otherwise video in the native ad starts muted and all
        // other options keep their SDK defaults.
        if (options != null && options.nativeAdOptions != null) {
            loaderBuilder.withNativeAdOptions(options.nativeAdOptions);
        } else {
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            loaderBuilder.withNativeAdOptions(adOptions);
        }
        AdRequest adRequest;
        if (!TextUtils.isEmpty(AdLoader2.extraKey)) {
            adRequest = new AdRequest.Builder().addTestDevice(AdLoader2.extraKey).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        // A new loader is built for each request from the shared builder.
        AdLoader adLoader = loaderBuilder.build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Unified native ad listener
     */
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // The ad is stored before notifying, so it is already set on the bean when listeners are
        // told it has loaded.
        adObject = ad;
        notifyLoaded();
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
            // Load success is reported from onUnifiedNativeAdLoaded, where the ad object is
            // available, so this callback does not notify a second time.
            super.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            notifyOpened();
        }
    };
}
