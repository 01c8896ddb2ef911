/*
 * Builds an ImageSpan from a drawable resource with ALIGN_BOTTOM, so the drawable's bottom sits on
 * the bottom of the line rather than on the baseline.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.widget;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * Draws a drawable in place of the text it spans (a menu title's leading "*").
 */
public class IconImageSpan extends ImageSpan {
    public IconImageSpan(Context context, int drawableRes) {
        super(context, drawableRes, ALIGN_BOTTOM);
    }
}
