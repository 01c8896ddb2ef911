/*
 * Moves the reading screen's panel vertically as a nineoldandroids ValueAnimator runs. Each
 * animation frame's value is used as the panel's Y translation.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class SliderValueListener implements ValueAnimator.AnimatorUpdateListener {
        public final NewReadingActivity activity;

    public SliderValueListener(NewReadingActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onAnimationUpdate(ValueAnimator slider) {
                // The cast needs an animator built from float values. Any other value type throws
                // ClassCastException here.
                final float n = (Float) slider.getAnimatedValue();
                // ViewHelper is used so the translation also works where View.setTranslationY is
                // unavailable.
                ViewHelper.setTranslationY(activity.panelView, n);
              }
}
