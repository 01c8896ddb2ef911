/*
 * Builds an ImageSpan from a drawable resource with ALIGN_BASELINE. The icon rests on the text
 * baseline instead of dropping into the descent, unlike IconImageSpan's ALIGN_BOTTOM.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.widget;

import android.content.Context;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;

/**
 * An icon drawn in place of the spanned text of a menu title, on the text's baseline.
 */
public class TitleIconSpan extends ImageSpan {

    public TitleIconSpan(Context context, @DrawableRes int icon) {
        super(context, icon, ImageSpan.ALIGN_BASELINE);
    }
}
