/*
 * Opens the prayer detail screen when a favorite prayer card is tapped, using the adapter's owning
 * fragment both to get the context and to start the screen.
 */
package app.favorite.ui;

import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.PrayerDetailActivity;

/**
 * Attached to the card view. It starts the same detail screen as PrayerFooterClickListener, with
 * identical arguments.
 */
public class PrayerCardClickListener implements View.OnClickListener {
    /**
     * Position captured at bind time, used as an index into the list handed to the detail screen.
     */
    public final int position;
    public final PrayerBean prayer;
    public final FavoritePrayerFragment.PrayerAdapter owner;

    public PrayerCardClickListener(FavoritePrayerFragment.PrayerAdapter owner, int position, PrayerBean bean) {
        this.owner = owner;
        this.position = position;
        this.prayer = bean;
    }

    @Override
    public void onClick(View v) {
        // The fragment's whole prayers list goes along with this position and the prayer's source,
        // tagged "favorite".
        Intent intent = PrayerDetailActivity.createIntent(
                owner.fragment.getActivity(),
                owner.fragment.prayers,
                this.position, this.prayer.getSource(), 0, 0,
                "favorite");
        owner.fragment.startActivity(intent);
    }
}
