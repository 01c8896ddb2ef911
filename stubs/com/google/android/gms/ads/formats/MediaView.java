// Stand-in for Google Mobile Ads (AdMob 19.x): the media view of a native ad; it shows the
// placeholder's solid image.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
