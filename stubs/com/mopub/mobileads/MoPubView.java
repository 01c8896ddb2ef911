// Stand-in for the MoPub SDK (5.x): a banner view. A load fills it with a placeholder banner
// (adstandin.PlaceholderAd), or fails for an empty ad unit id; a tap counts a click.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import adstandin.PlaceholderAd;

/**
 * Captures the listener at loadAd and calls it without a null check, unlike the SDK; expand and
 * collapse are never reported, and destroy only clears the child views.
 */
public class MoPubView extends FrameLayout {
    private String adUnitId;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final BannerAdListener target = listener;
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
                        target.onBannerClicked(MoPubView.this);
                    }
                });
                addView(banner, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                target.onBannerLoaded(MoPubView.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                target.onBannerFailed(MoPubView.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
