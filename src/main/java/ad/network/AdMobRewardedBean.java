/*
 * Drives a Google rewarded video ad through the bean lifecycle. The constructor takes the SDK's
 * rewarded-video instance for the application context and attaches the listener. startLoad
 * requests the ad by unit ID, and show plays it once the SDK reports it loaded. Listener callbacks
 * map onto the bean's notify methods, and most are also written to the debug log.
 */
package ad.network;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import ad.cache.AdResultListener;
import ad.config.AdRequest2;
import ad.manager.AdLoader2;
import io.pritador.adsdk.config.AdUnit;
import io.pritador.adsdk.object.AdBean;

/**
 * Google AdMob 激励视频广告
 */
public class AdMobRewardedBean extends AdBean<RewardedVideoAd> {
    public static final String TAG = "e";
    public AdMobRewardedBean(AdUnit adUnit, AdResultListener adResultListener) {
        super(adUnit, adResultListener);
        adObject = MobileAds.getRewardedVideoAdInstance(AdLoader2.appContext);
        adObject.setRewardedVideoAdListener(adListener);
    }

    @Override
    public void destroy() {
        // Destroying this object requires a context; the application context is passed, the same
        // one used when the instance was obtained.
        adObject.destroy(AdLoader2.appContext);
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
        // Here the unit ID is passed with each load call instead of being set on the object
        // beforehand.
        adObject.loadAd(adUnit.getId(), adRequest);
    }

    @Override
    public boolean show() {
        // The base show always runs. True is returned only if the SDK reports the video loaded and
        // show was called.
        super.show();
        if (adObject.isLoaded()) {
            adObject.show();
            return true;
        }
        return false;
    }

    public RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            notifyLoaded();
            Log.d(TAG, "onRewardedVideoAdLoaded");
        }

        @Override
        public void onRewardedVideoAdOpened() {
            notifyOpened();
            Log.d(TAG, "onRewardedVideoAdOpened");
        }

        @Override
        public void onRewardedVideoStarted() {
            // The start of playback is only logged and not forwarded to the bean.
            Log.d(TAG, "onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            notifyClosed();
            Log.d(TAG, "onRewardedVideoAdClosed");
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // The bean reports the reward grant as an impression. The RewardItem itself is not
            // passed on.
            notifyImpression();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            notifyAdEvent();
            Log.d(TAG, "onRewardedVideoAdLeftApplication");
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // The raw SDK integer is forwarded as the error code, with no message.
            notifyLoadFailed(errorCode, null);
            Log.d(TAG, "onRewardedVideoAdFailedToLoad");
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Completion of playback is logged only; the reward arrives separately through
            // onRewarded.
            Log.d(TAG, "onRewardedVideoCompleted");
        }
    };
}
