// Stand-in for Google Mobile Ads (AdMob 19.x): the shared rewarded video ad. A load answers with a
// placeholder (adstandin.PlaceholderAd); there is no video to play, so show() reports it opened,
// started, completed, rewarded and closed at once.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import adstandin.PlaceholderAd;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored here, where the real load sends it.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        final RewardedVideoAdListener target = listener;
        PlaceholderAd.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                target.onRewardedVideoAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                target.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }

    /**
     * Only clears the loaded flag here; the real call also releases the ad's resources.
     */
    public void destroy(Context context) {
        loaded = false;
    }
}
