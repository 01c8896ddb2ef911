// Stand-in for Google Mobile Ads (AdMob 19.x): the view a native ad is drawn in. setNativeAd fills
// the media view with the ad's image, counts the impression and makes the asset views count clicks.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;

public class UnifiedNativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public View getIconView() {
        return iconView;
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
        if (mediaView != null) {
            mediaView.setBackground(PlaceholderAd.image());
        }
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.adListener.onAdClicked();
            }
        };
        for (View view : new View[]{headlineView, bodyView, callToActionView, iconView, mediaView}) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        // The impression is counted here as soon as the ad is bound, whether or not the view is on
        // screen; the real view counts it when the ad is shown.
        ad.adListener.onAdImpression();
    }
}
