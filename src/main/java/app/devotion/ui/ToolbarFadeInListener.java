package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Passes each update's animated value, as a float, to the translationY of the reading screen's overlayBar.
 */
public class ToolbarFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    public final NewReadingActivity readingActivity;

    public ToolbarFadeInListener(NewReadingActivity readingActivity) {
        this.readingActivity = readingActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        ViewHelper.setTranslationY(readingActivity.overlayBar, value);
    }
}
