// Stand-in for Google Mobile Ads (AdMob 19.x): a banner view. A load fills it with a placeholder
// banner (adstandin.PlaceholderAd); showing it on screen counts an impression and a tap a click.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import adstandin.PlaceholderAd;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private AdSize adSize;
    private boolean loaded;
    private boolean impressionCounted;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        // The size is only stored here; AdMob's banner lays itself out at it, while this banner
        // fills the width and wraps its text.
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        PlaceholderAd.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView banner = new TextView(getContext());
                banner.setText(PlaceholderAd.TITLE);
                banner.setBackground(PlaceholderAd.image());
                banner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adListener.onAdClicked();
                    }
                });
                addView(banner, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                loaded = true;
                impressionCounted = false;
                adListener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Missing ad unit id."));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressionCounted) {
            impressionCounted = true;
            adListener.onAdImpression();
        }
    }

    public void destroy() {
        loaded = false;
        removeAllViews();
    }
}
