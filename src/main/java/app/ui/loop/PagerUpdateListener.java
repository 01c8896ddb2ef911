/*
 * Copies each animated value, as an Integer, into pager.g and then calls pager.g(). Any exception,
 * such as from a non-Integer value, is dropped and that frame is skipped.
 */
package app.ui.loop;

import android.animation.ValueAnimator;

import com.cry.loopviews.LoopViewPager;

public class PagerUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final LoopViewPager pager;

    public PagerUpdateListener(LoopViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator p1) {
        try {
            pager.g = (Integer) p1.getAnimatedValue();
            pager.g();
        } catch (Exception e) {
        }

    }
}
