// Stand-in for Facebook Audience Network (5.x): what native and native banner ads share. A load
// answers with the placeholder ad of adstandin.PlaceholderAd, or an error for an empty placement
// id. Registering views draws the icon, counts the impression and makes the views count clicks.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import adstandin.PlaceholderAd;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    NativeAdListener listener;
    private boolean loaded;
    private List<View> registeredViews;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final NativeAdListener target = listener;
        PlaceholderAd.load(placementId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                target.onAdLoaded(NativeAdBase.this);
                target.onMediaDownloaded(NativeAdBase.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                target.onError(NativeAdBase.this, new AdError(AdError.INTERNAL_ERROR_CODE, "Missing placement id."));
            }
        });
    }

    public void destroy() {
        unregisterView();
        loaded = false;
    }

    public boolean isAdInvalidated() {
        return !loaded;
    }

    public void unregisterView() {
        if (registeredViews != null) {
            for (View view : registeredViews) {
                view.setOnClickListener(null);
            }
            registeredViews = null;
        }
    }

    public String getAdUntrimmedBodyText() {
        return PlaceholderAd.BODY;
    }

    public String getAdBodyText() {
        return PlaceholderAd.BODY;
    }

    public String getAdvertiserName() {
        return PlaceholderAd.TITLE;
    }

    public String getAdSocialContext() {
        return PlaceholderAd.SPONSORED;
    }

    public String getAdCallToAction() {
        return PlaceholderAd.CALL_TO_ACTION;
    }

    public boolean hasCallToAction() {
        // Always true here, whereas Audience Network answers from the loaded ad.
        return true;
    }

    void register(ImageView icon, List<View> clickableViews) {
        unregisterView();
        if (icon != null) {
            icon.setImageDrawable(PlaceholderAd.image());
        }
        registeredViews = clickableViews;
        for (View view : clickableViews) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(NativeAdBase.this);
                    }
                });
            }
        }
        // The impression is reported here as soon as views are registered, whereas Audience
        // Network reports it only once the registered ad view is actually shown on screen.
        listener.onLoggingImpression(this);
    }
}
