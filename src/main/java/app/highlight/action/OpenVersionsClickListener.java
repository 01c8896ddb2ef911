/*
 * Click listener that launches the versions screen from the app-wide context, then dismisses the
 * BibleChapterView it holds.
 */
package app.highlight.action;

import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.VersionsActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.BibleChapterView;

import yuku.afw.App;

public class OpenVersionsClickListener implements View.OnClickListener {

    public final BibleChapterView view;

    public OpenVersionsClickListener(BibleChapterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = VersionsActivity.createIntent();
        // The new-task flag is required when the starting context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.context.startActivity(intent);
        view.dismiss();
    }
}
