/*
 * Relative layout whose background colour follows its enabled state and which keeps requesting
 * redraws while a view animation runs. onAnimationStart and onAnimationEnd toggle the animating
 * flag that onDraw checks.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ColoredLayout extends RelativeLayout {

    public final int disabledColor = Color.parseColor("#E2E2E2");
    /**
     * Must be set before setEnabled(true); otherwise its default of 0 gives a transparent
     * background.
     */
    public int enabledColor;
    public boolean animating = false;

    public ColoredLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        animating = true;
    }

    // keeps redrawing while an animation is running
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            // Invalidating from onDraw schedules another frame, so drawing repeats until
            // onAnimationEnd clears the flag.
            invalidate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled)
            setBackgroundColor(enabledColor);
        else
            setBackgroundColor(disabledColor);
        invalidate();
    }
}
