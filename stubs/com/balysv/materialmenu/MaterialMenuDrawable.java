// Stand-in for material-menu (com.balysv.materialmenu), which no registry serves: the three-bar
// menu icon, whose outer bars turn into an arrow as the transformation offset goes from 0 to 1.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Only the burger-to-arrow morph is drawn, and the state argument of setTransformationOffset is
 * ignored, where the library has more states, such as X and check, and can animate between icon
 * states itself.
 */
public class MaterialMenuDrawable extends Drawable {
    public enum Stroke {
        REGULAR(3), THIN(2), EXTRA_THIN(1);

        final int dp;

        Stroke(int dp) {
            this.dp = dp;
        }
    }

    public enum AnimationState {
        BURGER_ARROW
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float offset;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        float density = context.getResources().getDisplayMetrics().density;
        size = (int) (24 * density);
        paint.setColor(color);
        paint.setStrokeWidth(stroke.dp * density);
    }

    public void setTransformationOffset(AnimationState state, float value) {
        offset = Math.max(0f, Math.min(1f, value));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float w = getBounds().width(), h = getBounds().height();
        float left = w * 0.2f, right = w * 0.8f, mid = h / 2f, gap = h * 0.2f;
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.drawLine(left, mid, right, mid, paint);
        for (int sign = -1; sign <= 1; sign += 2) {
            canvas.save();
            // an outer bar swings towards the middle bar's left end
            canvas.rotate(sign * 45f * offset, left, mid);
            canvas.drawLine(left, mid + sign * gap * (1 - offset), right - (right - left) * offset / 2, mid + sign * gap * (1 - offset), paint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
