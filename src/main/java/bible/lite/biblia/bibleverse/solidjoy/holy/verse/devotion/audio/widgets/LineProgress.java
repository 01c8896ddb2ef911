/*
 * Draws one rectangle from the left edge whose width is the set percent of the view width,
 * redrawing whenever the percent changes.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A thin bar filled to the given percent (0-100). */
public class LineProgress extends View {
    private int progress;
    private final Paint paint = new Paint();

    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff1976d2);
    }

    public void setLineProgress(int progress) {
        // Out-of-range input is clamped so the bar never runs past either edge; 140 becomes 100
        // and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dividing by 100f keeps fractional pixels; at 300 px wide and 40 percent the bar ends at
        // 120 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
