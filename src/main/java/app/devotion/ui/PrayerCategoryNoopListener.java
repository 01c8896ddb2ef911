/*
 * Click listener for the prayer category detail screen that ignores taps. The activity reference
 * is stored, but onClick does nothing with it.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.PrayerCategoryDetailActivity;

public class PrayerCategoryNoopListener implements View.OnClickListener {
    public final PrayerCategoryDetailActivity prayerCategoryDetailActivity;

    public PrayerCategoryNoopListener(PrayerCategoryDetailActivity prayerCategoryDetailActivity) {
        this.prayerCategoryDetailActivity = prayerCategoryDetailActivity;
    }

    /**
     * A view given this listener still counts as clickable and takes the tap, but nothing follows
     * from it.
     */
    @Override
    public void onClick(View v) {
        // Intentionally does nothing
    }
}
