/*
 * Applies the reader's stored text size and typeface from DevotionHelper.CommonUtils to a
 * TextView, scaled per view.
 */
package bible.index;

import android.util.TypedValue;
import android.widget.TextView;

import app.settings.util.DevotionHelper;

/**
 * Gives a text view the reader's text size (times sizeMult) and typeface.
 */
public class TextStyler {
    public static void setText(TextView view, CharSequence text, float sizeMult) {
        view.setText(text);
        applyTextSize(view, sizeMult);
    }

    public static void applyTextSize(TextView view, float sizeMult) {
        if (DevotionHelper.CommonUtils.textSize > 0) {
            // Size is in dip: a stored 18 with sizeMult 0.8 gives 14.4; zero or less keeps the
            // view's own size.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DevotionHelper.CommonUtils.textSize * sizeMult);
        }
        // A null typeface leaves the view's current face.
        if (DevotionHelper.CommonUtils.typeface != null) {
            view.setTypeface(DevotionHelper.CommonUtils.typeface);
        }
    }
}
