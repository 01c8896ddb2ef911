/*
 * Toggles the verse that contains the text view's current selection in view.selectedVerses and
 * tells the selection listener whether any verses remain selected. It then redraws the selection
 * and restores the scroll offset recorded before the change.
 */
package app.highlight.action;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.BibleChapterView;

public class VerseSelectListener implements View.OnClickListener {

    public final BibleChapterView view;

    public VerseSelectListener(BibleChapterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // find touched verse
        int scrollY = view.getScrollY();

        int touchedOffset = -1;
        {
            int selStart = view.textView.getSelectionStart();
            int selEnd = view.textView.getSelectionEnd();

            // binary search
            int lo = 0;
            int hi = view.verseCount - 1;
            // Binary search over the verse ranges. A selection that touches or straddles a verse
            // boundary ends with -1, so no verse is toggled. For example, with a verse spanning
            // 100 to 150, a selection from 120 to 121 picks that verse, while a selection starting
            // at 100 falls to the last branch.
            mainloop: while (lo <= hi) {
                int m = (lo + hi) / 2;

                if (selStart > view.verseStarts.buf[m] && selEnd < view.verseEnds.buf[m]) { // selection lies inside verse m
                    touchedOffset = m;
                    break mainloop;
                } else if (selStart > view.verseEnds.buf[m]) { // move lo up
                    lo = m + 1;
                } else if (selEnd < view.verseStarts.buf[m]) { // move hi down
                    hi = m - 1;
                } else {
                    touchedOffset = -1;
                    break mainloop;
                }
            }
        }

        if (touchedOffset != -1) {
            if (view.selectedVerses.contains(touchedOffset)) {
                view.selectedVerses.remove(touchedOffset);
            } else {
                view.selectedVerses.add(touchedOffset);
            }

            // The listener must be a NewReadingActivity.VerseSelectionHandler. A non-empty set
            // reports a selection, and an empty one reports that the selection was cleared.
            if (view.selectionListener != null) {
                if (view.selectedVerses.size() > 0) {
                    ((NewReadingActivity.VerseSelectionHandler) view.selectionListener).onVersesSelected(view);
                } else {
                    ((NewReadingActivity.VerseSelectionHandler) view.selectionListener).onSelectionCleared(view);
                }
            }
        }

        view.refreshSelection();
        // Posting defers the scroll until after this click handler returns.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.smoothScrollTo(0, scrollY);
            }
        });
    }
}
