package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

import f.p.a.n_2;
import f.p.c.a;

/**
 * Applies the slider's current value to the panel view.
 */
public class SliderValueListener implements n_2.g_2 {
        public final NewReadingActivity activity;

    public SliderValueListener(NewReadingActivity activity) {
        this.activity = activity;
    }

    @Override
        public void e(n_2 slider) {
                // The value must be a Float. Another type throws ClassCastException, and null
                // throws on unboxing.
                final float n = (Float) slider.n();
                a.e(activity.panelView, n);
              }
}
