package app.devotion.ui;

import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SearchActivity;

import app.analytics.EventLogger;

import yuku.afw.App;

public class ReadingSearchListener implements android.view.View.OnClickListener {
    public final NewReadingActivity readingActivity;

    public ReadingSearchListener(NewReadingActivity readingActivity) {
        this.readingActivity = readingActivity;
    }

    @Override
    public void onClick(View view) {
        // open search activity
        int bookId = readingActivity.currentBook.bookId;
        // The current book id goes under the "openedBookId" key; currentBook must be non-null when
        // tapped, or reading its bookId throws.
        Intent intent = new Intent(App.context, SearchActivity.class);
        intent.putExtra("openedBookId", bookId);
        readingActivity.startActivity(intent);

        // Logged only after startActivity returns without throwing.
        EventLogger.getInstance().logActionEvent("read_cli_search", readingActivity.fromPage);
    }
}
