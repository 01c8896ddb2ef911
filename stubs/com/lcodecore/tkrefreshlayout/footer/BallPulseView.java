// Stand-in for TwinklingRefreshLayout's BallPulseView footer, which no registry serves: three dots
// drawn in the normal colour, or the animating colour while loading.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class BallPulseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor;
    private int animatingColor;

    public BallPulseView(Context context) {
        super(context);
        setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setAnimatingColor(int color) {
        animatingColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(isShown() ? animatingColor : normalColor);
        float radius = getHeight() / 8f;
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(getWidth() / 2f + i * radius * 3, getHeight() / 2f, radius, paint);
        }
    }
}
