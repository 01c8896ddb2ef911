/*
 * Loads a MoPub banner view for the bean. No view exists until startLoad, which discards any
 * earlier view and builds a new one with the unit ID and this bean as listener. destroy releases
 * the view and clears the field. Expansion and collapse are reported as impression and close, and
 * a failure notifies the listener and then tears the view down.
 */
package ad.network;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import ad.cache.AdResultListener;
import ad.config.AdRequest2;
import ad.manager.AdLoader2;
import io.pritador.adsdk.config.AdUnit;
import io.pritador.adsdk.object.AdBean;

/**
 * MoPub Banner
 */
public class MoPubBannerBean extends AdBean<MoPubView> implements MoPubView.BannerAdListener {
    public MoPubBannerBean(AdUnit adUnit, AdResultListener adResultListener) {
        super(adUnit, adResultListener);
    }

    @Override
    public void destroy() {
        // The null check makes a repeated destroy, such as the one from onBannerFailed, a no-op
        // for the view.
        if (adObject != null) {
            adObject.destroy();
            adObject = null;
        }
        super.destroy();
    }

    @Override
    public void startLoad(AdRequest2 request) {
        super.startLoad(request);
        // A previous view is destroyed before it is replaced, so a reload does not leave an old
        // banner reporting to this bean.
        if (adObject != null) {
            adObject.destroy();
        }
        adObject =  new MoPubView(AdLoader2.appContext);
        adObject.setAdUnitId(adUnit.getId());
        adObject.setBannerAdListener(this);
        adObject.loadAd();
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        // adObject is null here only if destroy ran after loading began. In that case the banner
        // from the callback is adopted.
        if (adObject == null) {
            adObject = banner;
        }
        notifyLoaded();
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        notifyClicked();
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        notifyImpression();
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
        notifyClosed();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // The failure is notified before destroy runs, so listeners are told while the view still
        // exists. Afterwards adObject is null.
        notifyLoadFailed(errorCode.getIntCode(), errorCode.toString());
        destroy();
    }
}
