// Stand-in for the MoPub SDK (5.x): draws a native ad into its ViewBinder's layout, here the texts
// and solid images of the placeholder ad (adstandin.PlaceholderAd).
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import adstandin.PlaceholderAd;

public class MoPubStaticNativeAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    View createAdView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
        setText(view, viewBinder.titleId, PlaceholderAd.TITLE);
        setText(view, viewBinder.textId, PlaceholderAd.BODY);
        setText(view, viewBinder.callToActionId, PlaceholderAd.CALL_TO_ACTION);
        for (int id : new int[]{viewBinder.iconImageId, viewBinder.mainImageId, viewBinder.privacyInformationIconImageId}) {
            View image = id == 0 ? null : view.findViewById(id);
            if (image instanceof ImageView) {
                ((ImageView) image).setImageDrawable(PlaceholderAd.image());
            }
        }
        return view;
    }

    private static void setText(View view, int id, String text) {
        View textView = id == 0 ? null : view.findViewById(id);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
    }
}
