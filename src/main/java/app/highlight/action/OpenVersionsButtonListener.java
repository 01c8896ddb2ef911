/*
 * Click handler that opens VersionsActivity through App.context and then dismisses the chapter
 * view it was built with.
 */
package app.highlight.action;

import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.VersionsActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.BibleChapterView;

import yuku.afw.App;

public class OpenVersionsButtonListener implements View.OnClickListener {

    public final BibleChapterView view;

    public OpenVersionsButtonListener(BibleChapterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        Intent intent = VersionsActivity.createIntent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity launch from a context such as App.context that
        // may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.context.startActivity(intent);
        this.view.dismiss();
    }
}
