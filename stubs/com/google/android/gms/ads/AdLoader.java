// Stand-in for Google Mobile Ads (AdMob 19.x): the native ad loader. A load answers with a
// placeholder UnifiedNativeAd (adstandin.PlaceholderAd) or, for an empty unit id, a failure.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import adstandin.PlaceholderAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded = builder.onLoaded;
        final AdListener adListener = builder.adListener;
        PlaceholderAd.load(builder.adUnitId, new Runnable() {
            @Override
            public void run() {
                onLoaded.onUnifiedNativeAdLoaded(new UnifiedNativeAd(adListener));
            }
        }, new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Missing ad unit id."));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            onLoaded = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are ignored here; AdMob's loader applies them to the native ads it returns,
         * such as where the AdChoices mark goes.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
