/*
 * Draws one filled dot at the top centre and spins the whole view around its centre, so the dot
 * travels in a circle. Changes of visibility start and stop the spin, and stopAnimation stops it
 * directly.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * The loading indicator of the list screens: a dot that circles while the view is shown.
 * stopAnimation ends it when the screen goes away.
 */
public class LoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff1976d2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is an eighth of the shorter side. A 64×64 view gets an 8 px dot whose centre
        // sits 24 px from the view's centre, so its far edge reaches 32 px and stays within the
        // bounds while rotating.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        canvas.drawCircle(getWidth() / 2f, radius, radius, paint);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // The pivot is at 0.5 of the view's own width and height, so the view rotates about
            // its centre; one turn takes 1000 ms, runs linearly and repeats forever.
            RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(1000);
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            // Each call with VISIBLE replaces any running spin with a new one that starts again at
            // 0°.
            startAnimation(spin);
        } else {
            clearAnimation();
        }
    }

    /**
     * Clears the spin without changing visibility; a later setVisibility(VISIBLE) starts it again.
     */
    public void stopAnimation() {
        clearAnimation();
    }
}
