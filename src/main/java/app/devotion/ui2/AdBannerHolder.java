/*
 * Holds a list row for a native banner ad and fills it when bindAd is called. The constructor
 * looks up the row's ad container. bindAd detaches the ad from any views it was registered with,
 * inflates a fresh ad layout into the container passed to it and puts the ad-choices control first
 * in its slot. It then copies the ad's texts into the layout's views and registers the layout
 * last, so taps on the icon, texts and call-to-action go to views that are already filled.
 */
package app.devotion.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeBannerAd;
import io.pritador.daily_devotion.R;

import java.util.ArrayList;

public class AdBannerHolder extends RecyclerView.ViewHolder {
    public RelativeLayout adContainer;

    public AdBannerHolder(View itemView) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.ad_container);
    }

    /**
     * Works on the container argument, not the adContainer field, and removes nothing from it, so
     * each call adds one more inflated layout to whatever container it is given.
     */
    public final void bindAd(Context context, NativeBannerAd nativeBannerAd, ViewGroup adContainer) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Add the Ad view into the ad container.

        View adView = inflater.inflate(io.pritador.daily_devotion.R.layout.co, adContainer, false);
        adContainer.addView(adView);

        // Create native UI using the ad metadata.
        View nativeAdLayout = adView.findViewById(io.pritador.daily_devotion.R.id.cz);
        LinearLayout adChoicesContainer = nativeAdLayout.findViewById(io.pritador.daily_devotion.R.id.cg);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);

        // Index 0 puts the ad-choices control ahead of any children already in its container.
        adChoicesContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = nativeAdLayout.findViewById(io.pritador.daily_devotion.R.id.sc);
        TextView nativeAdTitle = nativeAdLayout.findViewById(io.pritador.daily_devotion.R.id.s8);
        TextView nativeAdBody = nativeAdLayout.findViewById(io.pritador.daily_devotion.R.id.s6);
        TextView sponsoredLabel = nativeAdLayout.findViewById(io.pritador.daily_devotion.R.id.sf);
        Button nativeAdCallToAction = nativeAdLayout.findViewById(io.pritador.daily_devotion.R.id.s9);

        // Set the Text.
        if (!TextUtils.isEmpty(nativeBannerAd.getAdUntrimmedBodyText())) {
            nativeAdTitle.setText(nativeBannerAd.getAdUntrimmedBodyText());
        } else {
            nativeAdTitle.setText(nativeBannerAd.getAdBodyText());
        }
        nativeAdBody.setText(nativeBannerAd.getAdvertiserName());
        sponsoredLabel.setText(nativeBannerAd.getAdSocialContext());
        // GONE hides the button and frees its space when the ad has no call to action; its text is
        // still set in either case.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());


        // Register the icon, the texts and the CTA button to allow for clicks.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(sponsoredLabel);

        // The list picks which child views respond to clicks, while the whole layout is registered
        // as the ad view.
        nativeBannerAd.registerViewForInteraction(nativeAdLayout, nativeAdIcon, clickableViews);
    }
}
