package app.highlight.action;

import android.text.Layout;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.BibleChapterView;

public class ScrollToSelectionRunnable implements Runnable {

    public final BibleChapterView view;

    public ScrollToSelectionRunnable(BibleChapterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {

            // Verse 0 first scrolls to the top. The line lookup below may scroll again.
            if (view.targetVerse == 0) {
                view.smoothScrollTo(0, 0);
            }

            // A short table is rebuilt here, before it is read. An out-of-range read throws and is
            // swallowed below.
            if (view.verseLines.len != view.verseCount) { // kalau line_index belum lengkap, bikin lengkap dulu
                synchronized (view.verseLines) {
                    new LineIndexCalculator(view).run();
                }
            }

            Layout layout = view.textView.getLayout();
            int lineIndex = view.verseLines.buf[view.targetVerse];
            if (layout != null) {

                // Lines not yet laid out are skipped, leaving the scroll where it is.
                if (lineIndex < layout.getLineCount()) {
                    int scrollTo = layout.getLineTop(lineIndex);
                    view.smoothScrollTo(0, scrollTo);
                }
            }

        } catch (IndexOutOfBoundsException e) {
        }
    }
}
