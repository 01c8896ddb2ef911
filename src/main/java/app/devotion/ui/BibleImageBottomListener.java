/*
 * Keeps the screen it was made for and hands that same screen to the static selectIndex on each
 * click, so one listener serves one screen.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.BibleImageActivity;

/**
 * Click handler that selects index 2 on the owning image screen through the static selectIndex
 * helper.
 */
public class BibleImageBottomListener implements android.view.View.OnClickListener {
    public final BibleImageActivity bibleImageActivity;

    public BibleImageBottomListener(BibleImageActivity bibleImageActivity) {
        this.bibleImageActivity = bibleImageActivity;
    }

    @Override
    public void onClick(View v) {
        BibleImageActivity.selectIndex(bibleImageActivity, 2);
    }
}
