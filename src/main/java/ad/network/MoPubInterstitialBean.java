/*
 * Loads and shows a MoPub interstitial, which needs an Activity taken from the request's render
 * options. startLoad destroys any earlier interstitial and builds a new one with this bean as
 * listener. When no activity is at hand, it reports ACTIVITY_NULL and tears down instead. Load
 * failure also destroys the object, so isAvailable and show check for null as well as readiness. A
 * shown ad is reported as an impression followed by opened.
 */
package ad.network;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import ad.cache.AdResultListener;
import ad.config.AdRequest2;
import ad.config.RenderOptions;
import ad.manager.AdLoader2;
import app.log.CrashLogger;
import io.pritador.adsdk.base.AdErrorCode;
import io.pritador.adsdk.config.AdUnit;
import io.pritador.adsdk.object.AdBean;

/**
 * MoPub
 */
public class MoPubInterstitialBean extends AdBean<MoPubInterstitial> implements MoPubInterstitial.InterstitialAdListener {

    public MoPubInterstitialBean(AdUnit adUnit, AdResultListener adResultListener) {
        super(adUnit, adResultListener);
    }

    @Override
    public void destroy() {
        if (adObject != null) {
            adObject.destroy();
            adObject = null;
        }
        super.destroy();
    }

    @Override
    public boolean isAvailable() {
        // Needs a live interstitial that MoPub reports as ready. This is false after destroy or a
        // failed load.
        return super.isAvailable() && adObject != null && adObject.isReady();
    }

    @Override
    public void startLoad(AdRequest2 request) {
        super.startLoad(request);
        RenderOptions renderOptions = request.renderOptions;
        // The activity stays null when the render options, the reference or its target are
        // missing. A cleared reference is handled the same as having none.
        Activity activity = null;
        if (renderOptions != null && renderOptions.activityRef != null) {
            activity = renderOptions.activityRef.get();
        }
        if (activity != null) {
            // An earlier interstitial is released before the new one replaces it, so it cannot
            // keep reporting to this bean.
            if (adObject != null) {
                adObject.destroy();
            }
            adObject = new MoPubInterstitial(activity, adUnit.getId());
            adObject.setInterstitialAdListener(this);
            adObject.load();
            CrashLogger.log("load..");
        } else {
            // Without an activity the load cannot start, so the failure is reported at once and
            // the bean is cleaned up, leaving adObject null.
            AdErrorCode errorCode = AdErrorCode.ACTIVITY_NULL;
            notifyLoadFailed(errorCode.getCode(), errorCode.getMessage());
            destroy();
        }
    }

    @Override
    public boolean show() {
        super.show();
        // adObject is null after destroy or a failed load, and isReady must also hold. Otherwise
        // false is returned after the base show has run.
        if (adObject != null && adObject.isReady()) {
            adObject.show();
            return true;
        }
        return false;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        CrashLogger.log("onInterstitialLoaded..");
        // The instance delivered by the callback becomes adObject before listeners are told that
        // it has loaded.
        adObject = interstitial;
        notifyLoaded();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        CrashLogger.log("onInterstitialFailed..");
        // A null error code from MoPub becomes code 0 with no message.
        int code = 0;
        String message = null;
        if (errorCode != null) {
            code = errorCode.getIntCode();
            message = errorCode.toString();
        }
        notifyLoadFailed(code, message);
        // Destroying after notifying leaves adObject null, which keeps isAvailable and show false
        // until the next startLoad.
        destroy();
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        CrashLogger.log("onInterstitialShown..");
        // The impression is signalled before opened, both from this single shown callback.
        notifyImpression();
        notifyOpened();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        CrashLogger.log("onInterstitialClicked..");
        notifyClicked();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        CrashLogger.log("onInterstitialDismissed..");
        notifyClosed();
    }
}
