/*
 * Runnable that gives the chapter view's text view focus and then smoothly scrolls the chapter
 * view back to its top-left origin.
 */
package app.highlight.action;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.BibleChapterView;

public class FocusAndScrollTopRunnable implements Runnable {

    public final BibleChapterView view;

    public FocusAndScrollTopRunnable(BibleChapterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.textView.requestFocus();
        view.smoothScrollTo(0, 0);
    }
}
