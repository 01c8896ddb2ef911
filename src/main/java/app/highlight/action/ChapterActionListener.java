/*
 * Click handler that dismisses the BibleChapterView it was built with and ignores the clicked view
 * passed to onClick.
 */
package app.highlight.action;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.BibleChapterView;

public class ChapterActionListener implements View.OnClickListener {

    public final BibleChapterView view;

    public ChapterActionListener(BibleChapterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.dismiss();
    }
}
