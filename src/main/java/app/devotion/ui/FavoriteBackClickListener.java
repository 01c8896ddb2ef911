/*
 * Back button handler for the favorites screen that passes the click on to the activity's
 * closeScreen and ignores the clicked view.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.FavoriteActivity;

public class FavoriteBackClickListener implements View.OnClickListener {
    public final FavoriteActivity activity;

    public FavoriteBackClickListener(FavoriteActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.closeScreen();
    }
}
