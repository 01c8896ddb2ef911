/*
 * Plays the guide's animation when run: the arrow is made visible and grows to full horizontal
 * scale over half a second, while the hand slides one rating-bar width to the right over a second.
 * When the slide ends, the guide view's tag becomes true, and GuideTouchListener checks that tag
 * before a touch may hide the guide.
 */
package app.rating;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

/**
 * The first-time guide: the arrow grows and the hand slides along the stars; then the guide may be
 * touched away.
 */
public class GuideAnimationRunnable implements Runnable {
    public final View guide;
    public final RatingBar ratingBar;
    public final View dialogView;
    public final ImageView arrow;
    public final ImageView hand;

    public GuideAnimationRunnable(View guide, RatingBar ratingBar, View dialogView, ImageView arrow, ImageView hand) {
        this.guide = guide;
        this.ratingBar = ratingBar;
        this.dialogView = dialogView;
        this.arrow = arrow;
        this.hand = hand;
    }

    @Override
    public void run() {
        arrow.setVisibility(View.VISIBLE);
        arrow.animate().scaleX(1f).setDuration(500L).start();
        // The bar's width is read when this runs, so it must run after layout; an unmeasured bar
        // has width 0 and the hand would not move.
        hand.animate().translationX(ratingBar.getWidth()).setDuration(1000L).withEndAction(new Runnable() {
            @Override
            public void run() {
                guide.setTag(true);
            }
        }).start();
    }
}
