// Stand-in for the MoPub SDK (5.x): a loaded native ad, here the placeholder ad. Its drawn view
// counts an impression, and a tap on it a click.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final MoPubStaticNativeAdRenderer renderer;
    private MoPubNativeEventListener listener;

    NativeAd(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    View createAdView(Context context, ViewGroup parent) {
        View view = renderer.createAdView(context, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        if (listener != null) {
            listener.onImpression(view);
        }
        return view;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
