// Stand-in for Google Mobile Ads (AdMob 19.x): a loaded native ad, here the placeholder ad of
// adstandin.PlaceholderAd. Bound to a UnifiedNativeAdView it counts an impression, and a tap on a
// registered asset view counts a click.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import adstandin.PlaceholderAd;

public class UnifiedNativeAd extends NativeAd {
    final AdListener adListener;

    public UnifiedNativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fixed text here, where the real ad returns what was served.
     */
    public String getHeadline() {
        return PlaceholderAd.TITLE;
    }

    public String getBody() {
        return PlaceholderAd.BODY;
    }

    public String getCallToAction() {
        return PlaceholderAd.CALL_TO_ACTION;
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image(PlaceholderAd.image());
    }

    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
