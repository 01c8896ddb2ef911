// Stand-in for Facebook Audience Network (5.x): the icon of a native ad, drawn when the ad
// registers its views.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdIconView extends ImageView {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
