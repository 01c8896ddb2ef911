/*
 * Opens PrayerDetailActivity from a footer row. It passes the fragment's whole prayers list with
 * this row's index and the prayer's source; position and prayer are fixed when the listener is
 * created.
 */
package app.favorite.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.PrayerDetailActivity;

/**
 * Attached to the footer row. Opens the prayer detail screen on the prayer at position within
 * the fragment's full prayers list.
 */
public class PrayerFooterClickListener implements View.OnClickListener {
    public final int position;
    public final PrayerBean prayer;
    /**
     * Gives access to the fragment, which starts the screen and supplies both the activity context
     * and the list.
     */
    public final FavoritePrayerFragment.PrayerAdapter owner;

    public PrayerFooterClickListener(FavoritePrayerFragment.PrayerAdapter owner, int position, PrayerBean prayer) {
        this.owner = owner;
        this.position = position;
        this.prayer = prayer;
    }

    @Override
    public void onClick(View v) {
        // The whole list is passed with the index, so position must still point into prayers as it
        // stood at bind time.
        owner.fragment.startActivity(PrayerDetailActivity.createIntent(owner.fragment.getActivity(), owner.fragment.prayers,
                position, this.prayer.getSource(), 0, 0, "favorite"));
    }
}
