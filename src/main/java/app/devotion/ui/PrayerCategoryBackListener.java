/*
 * Click handler that sends a view tap to the held PrayerCategoryDetailActivity's onBackPressed.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.PrayerCategoryDetailActivity;

public class PrayerCategoryBackListener implements View.OnClickListener {
    public final PrayerCategoryDetailActivity prayerCategoryDetailActivity;

    public PrayerCategoryBackListener(PrayerCategoryDetailActivity prayerCategoryDetailActivity) {
        this.prayerCategoryDetailActivity = prayerCategoryDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // Calls the same method the system back key triggers, so a tap and the back key take the
        // same path.
        prayerCategoryDetailActivity.onBackPressed();
    }
}
