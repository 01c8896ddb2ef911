/*
 * Draws a filled circle in an animated colour with a PlayPauseDrawable sign on top. The COLOR
 * property lets an ObjectAnimator drive the private color field, and the drawable's own PROGRESS
 * property switches the sign between triangle and bars. playAnimation runs both animators together
 * in one AnimatorSet and cancels any earlier set first, so two animations never write the same
 * fields. The view passes its size to the drawable in onSizeChanged and, as the drawable's
 * callback, repaints whenever the drawable invalidates itself.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The round play/pause button: a coloured circle with a play sign that turns into a pause sign
 * while playing.
 */
public class PlayPauseView extends View {

    /**
     * Each animated value sets color and calls invalidate, so onDraw repaints the circle on every
     * frame.
     */
    public static final Property<PlayPauseView, Integer> COLOR = new Property<PlayPauseView, Integer>(Integer.class, "color") {
        @Override
        public Integer get(PlayPauseView view) {
            return view.color;
        }

        @Override
        public void set(PlayPauseView view, Integer value) {
            view.color = value;
            view.invalidate();
        }
    };

    public final PlayPauseDrawable drawable = new PlayPauseDrawable();
    public AnimatorSet animatorSet;
    public int playingColor = 0xff1976d2;
    public int pausedColor = Color.BLACK;
    public boolean playing;
    /**
     * Starts as pausedColor because field initialisers run in order; changing pausedColor later
     * does not change the shown colour until playAnimation runs.
     */
    private int color = pausedColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable.setCallback(this);
    }

    /** Animates to the paused look: the play sign on the paused colour. */
    public void playAnimation() {
        if (animatorSet != null) {
            // Cancelling stops an earlier animation from writing its colour or progress after the
            // new one has started.
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // Only an end value is given, so the animator starts from the current colour, read through
        // COLOR.get.
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(this, COLOR, pausedColor);
        playing = false;
        // ArgbEvaluator blends each channel separately; plain int interpolation would pass through
        // unrelated colours between the two ends.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        // Must be set before getPausePlayAnimator, which reads it to choose the end progress, here
        // 0.
        drawable.playing = false;
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(200L);
        animatorSet.playTogether(colorAnimator, drawable.getPausePlayAnimator());
        animatorSet.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawable centres and sizes its sign from these bounds, so they must follow every
        // size change.
        drawable.setBounds(0, 0, w, h);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // invalidateSelf from the drawable only repaints the view if the view recognises the
        // drawable here; without it the sign would not animate.
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        // Radius is half the shorter side, so the circle stays whole in a view that is not square.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        drawable.draw(canvas);
    }

    /** The white sign: a play triangle at progress 0, two pause bars at progress 1. */
    public static class PlayPauseDrawable extends Drawable {
        private static final Property<PlayPauseDrawable, Float> PROGRESS = new Property<PlayPauseDrawable, Float>(Float.class, "progress") {
            @Override
            public Float get(PlayPauseDrawable d) {
                return d.progress;
            }

            @Override
            public void set(PlayPauseDrawable d, Float value) {
                // invalidateSelf reaches the PlayPauseView through the callback set in its
                // constructor.
                d.progress = value;
                d.invalidateSelf();
            }
        };

        /** The state to animate to; set before getPausePlayAnimator. */
        public boolean playing;
        private float progress;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        public PlayPauseDrawable() {
            paint.setColor(Color.WHITE);
        }

        public Animator getPausePlayAnimator() {
            // Starts from the current progress, so an interrupted animation carries on from where
            // it stopped instead of jumping; the end is 1 when playing and 0 otherwise.
            return ObjectAnimator.ofFloat(this, PROGRESS, progress, playing ? 1f : 0f);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The sign spans 30% of the shorter side; at 100 px that is 30, so the bars run from
            // cx-15 to cx-5 and cx+5 to cx+15, and the triangle from cx-10 to cx+15.
            float size = Math.min(b.width(), b.height()) * 0.3f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // rewind clears the previous frame's shape before the new one is added.
            path.rewind();
            // There is no gradual morph: the shape flips from triangle to bars at the halfway
            // point of the animation.
            if (progress >= 0.5f) {
                path.addRect(cx - size / 2, cy - size / 2, cx - size / 6, cy + size / 2, Path.Direction.CW);
                path.addRect(cx + size / 6, cy - size / 2, cx + size / 2, cy + size / 2, Path.Direction.CW);
            } else {
                path.moveTo(cx - size / 3, cy - size / 2);
                path.lineTo(cx + size / 2, cy);
                path.lineTo(cx - size / 3, cy + size / 2);
                path.close();
            }
            canvas.drawPath(path, paint);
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
            // Translucent because the sign covers only part of its bounds.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
