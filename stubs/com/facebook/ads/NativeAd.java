// Stand-in for Facebook Audience Network (5.x): a native ad with a media view (see NativeAdBase).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

import adstandin.PlaceholderAd;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdHeadline() {
        return PlaceholderAd.TITLE;
    }

    public String getSponsoredTranslation() {
        return PlaceholderAd.SPONSORED;
    }

    /**
     * The view argument is ignored here, whereas Audience Network watches it to count impressions.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        if (mediaView != null) {
            mediaView.setImageDrawable(PlaceholderAd.image());
        }
        register(adIconView, clickableViews);
    }
}
