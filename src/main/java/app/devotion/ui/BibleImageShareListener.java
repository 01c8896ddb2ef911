/*
 * Forwards a click to the image screen's static performAction with action 2; the close and save
 * listeners work the same way with 0 and 1.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.BibleImageActivity;

/**
 * Click handler that runs action 2 on the owning image screen through the static performAction
 * helper.
 */
public class BibleImageShareListener implements android.view.View.OnClickListener {
    /**
     * Set once and final, so the listener stays tied to the screen it was built with; each tap
     * calls the helper again.
     */
    public final BibleImageActivity bibleImageActivity;

    public BibleImageShareListener(BibleImageActivity bibleImageActivity) {
        this.bibleImageActivity = bibleImageActivity;
    }

    @Override
    public void onClick(View v) {
        BibleImageActivity.performAction(bibleImageActivity, 2);
    }
}
