// Stand-in for the MoPub SDK (5.x): the native ad loader. A request answers with a placeholder
// NativeAd drawn by the registered renderer (adstandin.PlaceholderAd), or fails for an empty ad
// unit id.
package com.mopub.nativeads;

import android.content.Context;

import adstandin.PlaceholderAd;

public class MoPubNative {
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest() {
        makeRequest(null);
    }

    public void makeRequest(RequestParameters requestParameters) {
        PlaceholderAd.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeLoad(new NativeAd(renderer));
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
