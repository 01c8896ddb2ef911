/*
 * Opens GotoActivity at the reader's current position. It runs as a Runnable and reads the current
 * book, chapter and scroll-based verse from the reading activity, passing them as intent extras.
 */
package app.devotion.ui;

import android.content.Intent;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.GotoActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

import yuku.afw.App;

public class OpenGotoRunnable implements Runnable {
        public final NewReadingActivity activity;

    public OpenGotoRunnable(NewReadingActivity activity) {
        this.activity = activity;
    }

    @Override
        public void run() {
                // currentBook is read without a null check, so it must be set before this runs.
                final int bookId = activity.currentBook.bookId;
                final int chapter = activity.currentChapter;
                // The verse comes from the scroll position rather than from a selection.
                final int verse = activity.chapterView.getVerseBasedOnScroll();
                // The extras use plain string keys, so the receiving activity must read the same
                // names.
                final Intent intent = new Intent(App.context, GotoActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("chapter", chapter);
                intent.putExtra("verse", verse);
                activity.startActivity(intent);
              }
}
