/*
 * For each verse, stores in view.verseLines the index of the first layout line whose end offset
 * reaches that verse's start offset, or -1 when no line does. It does nothing while the text view
 * has no layout, and it stops at the smaller of verseCount and the size of verseStarts.
 */
package app.highlight.action;

import android.text.Layout;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.BibleChapterView;

public class LineIndexCalculator implements Runnable {

    public final BibleChapterView view;

    public LineIndexCalculator(BibleChapterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Layout layout = view.textView.getLayout();
        if (layout != null) {
            view.verseLines.len = 0;
            // for every verse, the first line that ends at or after the verse start, or -1
            for (int i = 0, goodLine = 0; i < view.verseCount && view.verseStarts.len > i; i++) {
                while (goodLine < layout.getLineCount() && layout.getLineEnd(goodLine) < view.verseStarts.buf[i]) {
                    goodLine++;
                }
                if (goodLine < layout.getLineCount() && layout.getLineEnd(goodLine) >= view.verseStarts.buf[i]) {
                    view.verseLines.add(goodLine);
                } else {
                    view.verseLines.add(-1);
                }
            }
        }
    }
}
