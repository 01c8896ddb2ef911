/*
 * Click handler for one devotion row: when tapped, it opens the devotion detail web screen for the
 * bean it was built with, tagged "favorite", using the adapter's owning fragment both to get the
 * activity context and to start the screen.
 */
package app.favorite.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionDetailWebActivity;

public class DevotionClickListener implements View.OnClickListener {
    public final FavoriteDevotionFragment.DevotionAdapter adapter;
    public final DevotionBean devotion;

    public DevotionClickListener(FavoriteDevotionFragment.DevotionAdapter owner, DevotionBean devotion) {
        this.adapter = owner;
        this.devotion = devotion;
    }

    @Override
    public void onClick(View v) {
        this.adapter.fragment.startActivity(DevotionDetailWebActivity.createIntent(
                this.adapter.fragment.getActivity(), devotion, "favorite"
        ));
    }
}
