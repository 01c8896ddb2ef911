/*
 * Draws two filled four-sided bars whose widths, spacing, slant, offset and rotation are
 * interpolated by a progress value, and animates that progress. onBoundsChange derives all sizes
 * from the bounds, so it must run before draw can produce anything visible. progressProperty lets
 * ObjectAnimator set progress and redraw on each frame. createAnimator runs progress one way and
 * flips reversed at the end, so the next animator runs back.
 */
package app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Property;

import app.util.Utils;

public class NavigationArrowDrawable extends Drawable {
    /**
     * The setter invalidates the drawable, so every animated change of progress triggers draw.
     */
    public static final Property<NavigationArrowDrawable, Float> progressProperty;
    public float barHeight;
    public float boundsHeight;
    public float boundsWidth;
    public final RectF bounds;
    public final Paint paint;
    public float progress;
    public final Path leftPath;
    /**
     * Which way the next animator runs; flipped after each animation ends.
     */
    public boolean reversed;
    public final Path rightPath;
    public float tailWidth;
    public float headWidth;

    static {
        progressProperty = new Property<NavigationArrowDrawable, Float>(Float.class, "progress") {
            @Override
            public Float get(NavigationArrowDrawable drawable) {
                return drawable.progress;
            }

            @Override
            public void set(NavigationArrowDrawable drawable, Float value) {
                drawable.progress = value;
                drawable.invalidateSelf();
            }
        };
    }

    public NavigationArrowDrawable(Context context) {
        super();
        this.leftPath = new Path();
        this.rightPath = new Path();
        this.paint = new Paint();
        this.bounds = new RectF();
        context.getResources();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.WHITE);
    }

    public Animator createAnimator() {
        // Runs progress from 0 to 1 when not reversed, and from 1 to 0 when reversed.
        Animator animator = ObjectAnimator.ofFloat(this, NavigationArrowDrawable.progressProperty, new float[]{(float) (this.reversed ? 1 : 0), (float) (this.reversed ? 0 : 1)});
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after a cancel, so a cancelled animation still flips the direction.
                NavigationArrowDrawable.this.reversed ^= true;
            }
        });
        return animator;
    }

    @Override
    public void draw(Canvas canvas) {
        float zero = 0f;
        // Both paths are rebuilt on each draw from the current progress.
        this.leftPath.rewind();
        this.rightPath.rewind();
        // The gap between the bars is interpolated from headWidth to 0, and the stem width from
        // tailWidth to half the bar height.
        float firstSpacing = interpolate(this.headWidth, zero, this.progress);
        float stemWidth = interpolate(this.tailWidth, this.barHeight / 2f, this.progress);
        float stemOffset = interpolate(zero, stemWidth, this.progress);
        float rightTopX = interpolate((firstSpacing + stemWidth * 2f), (firstSpacing + stemWidth), this.progress);
        // Paths go upward with negative y from a baseline at y = 0. The left bar's top-left corner
        // shifts right by stemOffset, which slants its left side.
        this.leftPath.moveTo(zero, zero);
        this.leftPath.lineTo(stemOffset, -this.barHeight);
        this.leftPath.lineTo(stemWidth, -this.barHeight);
        this.leftPath.lineTo(stemWidth, zero);
        this.leftPath.close();
        // The right bar starts after the left bar plus the gap. Its top-right corner, rightTopX,
        // is interpolated between the bar's right and left edges, which can narrow the top to a
        // point.
        this.rightPath.moveTo(firstSpacing + stemWidth, zero);
        this.rightPath.lineTo(firstSpacing + stemWidth, -this.barHeight);
        this.rightPath.lineTo(rightTopX, -this.barHeight);
        this.rightPath.lineTo((firstSpacing + stemWidth * 2f), zero);
        this.rightPath.close();
        // save and restore keep the translations and rotation from leaking into later drawing on
        // the same canvas.
        canvas.save();
        canvas.translate(interpolate(zero, this.barHeight / 8f, this.progress), zero);
        float startRotation = this.reversed ? 1f - this.progress : this.progress;
        float rotationOffset = this.reversed ? 90f : zero;
        // Rotates around the bounds centre from rotationOffset toward rotationOffset + 90. When
        // reversed, the offset is 90 and the fraction is 1 - progress.
        canvas.rotate(interpolate(rotationOffset, rotationOffset + 90f, startRotation), boundsWidth / 2f, boundsHeight / 2f);
        // Centres the combined width firstSpacing + 2 * stemWidth horizontally and puts the
        // baseline half a bar below the centre, so the bars sit vertically centred. Bounds of 100
        // by 60 put the baseline at 30 + 9 = 39.
        canvas.translate(this.boundsWidth / 2f - (firstSpacing + stemWidth * 2f) / 2f, this.boundsHeight / 2f + this.barHeight / 2f);
        canvas.drawPath(this.leftPath, this.paint);
        canvas.drawPath(this.rightPath, this.paint);
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        // Translucent because the bars cover only part of the bounds and their edges are
        // anti-aliased.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        this.boundsWidth = this.bounds.width();
        this.boundsHeight = this.bounds.height();
        // Bounds of 100 by 60 give tailWidth and headWidth of 10 and barHeight of 18.
        this.tailWidth = this.boundsWidth / 10f;
        this.barHeight = this.boundsHeight * 0.3f;
        this.headWidth = this.tailWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        this.invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        this.invalidateSelf();
    }

    /**
     * Passes the arguments to Utils.interpolate in the order to, from, prog, from.
     */
    public static float interpolate(float from, float to, float prog) {
        return Utils.interpolate(to, from, prog, from);
    }
}
