package app.devotion.ui;

import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.BibleImageActivity;

import io.pritador.daily_devotion.R;

public class BibleImageTitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BibleImageActivity activity;
    public final String text;
    public final int textWidth;

    public BibleImageTitleLayoutListener(BibleImageActivity activity, String s, int textWidth) {
        this.activity = activity;
        this.text = s;
        this.textWidth = textWidth;
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself first so the fitting runs only once. The setText and preview updates
        // below cause further layout passes that would otherwise call this again.
        activity.previewFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // automatically reduce text size if needed
        int titleSpaceVertical = activity.previewFrame.getHeight() - 2 * activity.getResources().getDimensionPixelSize(R.dimen.gf);
        // Starts at 27 sp and shrinks by 1 sp per pass until the estimated height fits, or down to
        // 1 sp when no size fits.
        float potentialFontSize = 27;
        while (true) {
            TextPaint paint = new TextPaint();
            paint.setTextSize(activity == null ? 0.f : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, potentialFontSize, activity.getResources().getDisplayMetrics()));

            // count number of lines to draw
            int lineCount = 0;
            {
                for (int i = 0, len = text.length(); i < len; ) {
                    // breakText returns how many characters fit within textWidth, and each call
                    // counts one line of at least one character. Empty text gives zero lines and
                    // fits at once.
                    i += Math.max(1, paint.breakText(text, i, len, true, textWidth, null));
                    lineCount++;
                }
            }

            Rect rect = new Rect();
            paint.getTextBounds("Yy", 0, 2, rect);

            // Each line takes one "Yy" bounds height, plus 0.6 of that height between lines.
            // Example: 3 lines at 40 px need 120 + 48 = 168 px.
            int neededTitleSpaceVertical = (int) (
                    lineCount * rect.height() +
                            Math.max(0, rect.height() * (lineCount - 1) * .6)
            );

            if (neededTitleSpaceVertical <= titleSpaceVertical || potentialFontSize <= 1) {
                break;
            }

            potentialFontSize -= 1;
        }

        activity.fontSize = potentialFontSize;

        activity.verseTextView.setText(text);
        activity.updateTextStyle();
        activity.updatePreview();
    }

}
