package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

import f.p.c.a;

/**
 * Passes each update's n() value, as a float, to a.e for the reading screen's overlayBar.
 */
public class ToolbarFadeInListener implements f.p.a.n_2.g_2 {
    public final NewReadingActivity readingActivity;

    public ToolbarFadeInListener(NewReadingActivity readingActivity) {
        this.readingActivity = readingActivity;
    }

    @Override
    public void e(f.p.a.n_2 animation) {
        float value = (float) animation.n();
        a.e(readingActivity.overlayBar, value);
    }
}
