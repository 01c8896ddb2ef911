/*
 * Click handler that switches the BibleImageActivity it holds to mode 0 through the static
 * selectMode. It ignores which view was clicked.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.BibleImageActivity;

public class BibleImageLeftModeClickListener implements View.OnClickListener {
    public final BibleImageActivity activity;

    public BibleImageLeftModeClickListener(BibleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BibleImageActivity.selectMode(activity, 0);
    }
}
