/*
 * Loads one MoPub native ad for an ad unit and reports its life cycle through AdBean's notify
 * methods. startLoad builds a MoPubNative loader with a static renderer from the request's
 * ViewBinder, and the loader calls back onNativeLoad or onNativeFail. Once loaded, the NativeAd
 * sends clicks and impressions back to this bean. The loader and the loaded ad are state this bean
 * holds until destroy releases them.
 */
package ad.network;

import android.view.View;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import ad.cache.AdResultListener;
import ad.config.AdRequest2;
import ad.config.RenderOptions;
import ad.manager.AdLoader2;

import io.pritador.adsdk.base.AdErrorCode;
import io.pritador.adsdk.config.AdUnit;
import io.pritador.adsdk.object.AdBean;

public class MoPubNativeAdBean extends AdBean<NativeAd>
        implements MoPubNative.MoPubNativeNetworkListener, NativeAd.MoPubNativeEventListener {
    /**
     * Current loader; replaced on each startLoad and cleared on a load failure or on destroy.
     */
    public MoPubNative moPubNative;

    public MoPubNativeAdBean(AdUnit adUnit, AdResultListener resultListener) {
        super(adUnit, resultListener);
    }

    @Override
    public void destroy() {
        // Releases the loader before the ad and nulls both, so a repeated destroy skips them.
        if (moPubNative != null) {
            moPubNative.destroy();
            moPubNative = null;
        }
        if (adObject != null) {
            adObject.destroy();
            adObject = null;
        }
        super.destroy();
    }

    @Override
    public void startLoad(AdRequest2 adRequest) {
        super.startLoad(adRequest);
        // Runs after super.startLoad, so the base bookkeeping happens even when the request lacks
        // a ViewBinder and the load fails at once.
        if (adRequest == null || adRequest.renderOptions == null || adRequest.renderOptions.viewBinder == null) {
            notifyLoadFailed(AdErrorCode.REQUEST_NOT_SET.getCode(), AdErrorCode.REQUEST_NOT_SET.getMessage());
            return;
        }

        RenderOptions options = adRequest.renderOptions;
        // A repeated startLoad destroys the previous loader before replacing it.
        if (moPubNative != null) {
            moPubNative.destroy();
        }
        moPubNative = new MoPubNative(AdLoader2.appContext, adUnit.getId(), this);
        MoPubStaticNativeAdRenderer renderer = new MoPubStaticNativeAdRenderer(options.viewBinder);
        moPubNative.registerAdRenderer(renderer);
        if (options.requestParameters != null) {
            moPubNative.makeRequest(options.requestParameters);
        } else {
            moPubNative.makeRequest();
        }
    }

    @Override
    public void onClick(View v) {
        notifyClicked();
    }

    @Override
    public void onImpression(View v) {
        notifyImpression();
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        // A null error code is reported as code 0 with a null message.
        int code = 0;
        String msg = null;
        if (errorCode != null) {
            code = errorCode.getIntCode();
            msg = errorCode.toString();
        }
        notifyLoadFailed(code, msg);
        if (moPubNative != null) {
            moPubNative.destroy();
            moPubNative = null;
        }
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        adObject = nativeAd;
        notifyLoaded();
        // The listener is attached after notifyLoaded, so click and impression events reach
        // onClick and onImpression from then on.
        nativeAd.setMoPubNativeEventListener(this);
    }
}
