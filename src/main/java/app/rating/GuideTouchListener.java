/*
 * Consumes every touch on the guide layer, but hides the layer only once GuideAnimationRunnable
 * has set its tag to true; a null or any other tag leaves it showing.
 */
package app.rating;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the guide layer hides it once its animation has run (the tag turns true).
 */
public class GuideTouchListener implements View.OnTouchListener {
    public final View guide;

    public GuideTouchListener(View guide) {
        this.guide = guide;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (Boolean.TRUE.equals(guide.getTag())) {
            guide.setVisibility(View.GONE);
        }
        return true;
    }
}
