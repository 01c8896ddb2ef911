/*
 * Long-click handler that returns true for every long click, marking it as handled, and takes no
 * other action.
 */
package app.highlight.action;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.BibleChapterView;

public class ChapterLongClickListener implements View.OnLongClickListener {

    public ChapterLongClickListener(BibleChapterView view) {
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
