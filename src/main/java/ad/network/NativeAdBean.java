/*
 * Ad bean around a NativeAdHolder that loads nothing itself: startLoad hands the unit to
 * AdLoader2's unit listener, or fails as offline-unsupported when none is set. Availability
 * depends on the holder reporting ready.
 */
package ad.network;

import io.pritador.adsdk.base.AdErrorCode;
import io.pritador.adsdk.config.AdUnit;
import io.pritador.adsdk.object.AdBean;

import ad.cache.AdResultListener;
import ad.cache.LoadError;
import ad.config.AdRequest2;
import ad.manager.AdLoader2;
import ad.manager.UnitListener;

public class NativeAdBean extends AdBean<NativeAdHolder> {

    public NativeAdBean(AdUnit adUnit, AdResultListener resultListener) {
        super(adUnit, resultListener);
    }

    @Override
    public void destroy() {
        if (adObject != null) {
            adObject.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isAvailable() {
        // No holder means not available; otherwise the holder's own readiness decides.
        if (adObject != null) {
            return adObject.isReady();
        }
        return false;
    }

    @Override
    public void startLoad(AdRequest2 adRequest) {
        super.startLoad(adRequest);
        AdUnit adUnit = this.adUnit;
        // An empty LoadError is passed as the result for this unit.
        LoadError loadError = new LoadError() {};
        UnitListener unitListener = AdLoader2.unitListener;
        if (unitListener != null) {
            unitListener.onUnitResult(adUnit, loadError);
        } else {
            notifyLoadFailed(AdErrorCode.OFFLINE_AD_NOT_SUPPORT.getCode(), AdErrorCode.OFFLINE_AD_NOT_SUPPORT.getMessage());
        }
    }

    @Override
    public boolean show() {
        // Records the impression before the base show runs, and returns true regardless of what
        // the base does.
        notifyImpression();
        super.show();
        return true;
    }
}
