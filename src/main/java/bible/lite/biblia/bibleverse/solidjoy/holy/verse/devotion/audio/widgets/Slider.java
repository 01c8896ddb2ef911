/*
 * Keeps an int value between min and max and draws it as a faint full-width track, a solid filled
 * part and a round thumb. Code sets min, max and value directly without clamping; fraction clamps
 * only for drawing. Touches move the value on every event but notify the listener only on
 * ACTION_UP, so a drag produces one callback.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal seek bar from min to max. A value set in code is only drawn; a value the user drags
 * to is told to the listener when the finger lifts.
 */
public class Slider extends View {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private int min;
    private int max;
    private int value;
    private OnValueChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff1976d2);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    private float fraction() {
        // Returns 0 when max is not above min, which also avoids dividing by zero; otherwise the
        // share of the range, clamped to 0..1, so a value outside the range draws at an end.
        return max > min ? Math.max(0f, Math.min(1f, (value - min) / (float) (max - min))) : 0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With an empty or inverted range the slider takes no touches at all.
        if (max <= min) {
            return false;
        }
        // The finger position as a share of the width, clamped so dragging past an edge gives min
        // or max; Math.max(1, ...) keeps a zero width from dividing by zero.
        float x = Math.max(0f, Math.min(1f, event.getX() / Math.max(1, getWidth())));
        // With min 0, max 200 and width 400, a touch at x 100 gives 0.25 and a value of 50.
        value = min + Math.round(x * (max - min));
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onValueChanged(value);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float x = getWidth() * fraction();
        // Draws the whole track at low alpha, then the filled part and thumb at full alpha with
        // the same paint.
        paint.setAlpha(80);
        canvas.drawLine(0, y, getWidth(), y, paint);
        paint.setAlpha(255);
        canvas.drawLine(0, y, x, y, paint);
        // The thumb radius is twice the stroke width, so it scales with the screen density like
        // the line.
        canvas.drawCircle(x, y, paint.getStrokeWidth() * 2, paint);
    }
}
