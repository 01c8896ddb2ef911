// Stand-in for Facebook Audience Network (5.x): the media of a native ad, drawn when the ad
// registers its views.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
