// Stand-in for the MoPub SDK (5.x): an interstitial. A load answers with a placeholder
// (adstandin.PlaceholderAd); there is no screen to show, so show() reports it shown and dismissed at
// once.
package com.mopub.mobileads;

import android.app.Activity;

import adstandin.PlaceholderAd;

/**
 * Calls the listener without a null check, unlike the SDK, which skips callbacks when none is set;
 * the listener is read when load or show runs, and every failure is reported as
 * MISSING_AD_UNIT_ID.
 */
public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final InterstitialAdListener target = listener;
        PlaceholderAd.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                ready = true;
                target.onInterstitialLoaded(MoPubInterstitial.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                target.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        listener.onInterstitialShown(this);
        listener.onInterstitialDismissed(this);
    }

    public void destroy() {
        ready = false;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
