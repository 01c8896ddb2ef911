// Stand-in for Facebook Audience Network (5.x): an interstitial. A load answers with a placeholder
// (adstandin.PlaceholderAd); there is no screen to show, so show() reports it displayed, seen and
// dismissed at once.
package com.facebook.ads;

import android.content.Context;

import adstandin.PlaceholderAd;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * The context is ignored here, while Audience Network's interstitial uses it to open its
     * full-screen ad activity.
     */
    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final InterstitialAdListener target = listener;
        PlaceholderAd.load(placementId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                target.onAdLoaded(InterstitialAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                target.onError(InterstitialAd.this, new AdError(AdError.INTERNAL_ERROR_CODE, "Missing placement id."));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return !loaded;
    }

    public void destroy() {
        loaded = false;
    }

    public void show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
