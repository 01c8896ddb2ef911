package app.devotion.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

import app.settings.util.DevotionHelper;
import app.settings.util.repository.BookRepository;

import app.analytics.EventLogger;

import yuku.alkitab.model.Book;

public class ChapterCompleteListener implements View.OnClickListener {
        public final NewReadingActivity activity;

    public ChapterCompleteListener(NewReadingActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onClick(View v) {
                final Book activityBook = activity.currentBook;
                // With no current book nothing is saved and no dialog is shown, but the click is
                // still logged.
                if (activityBook != null) {
                  final BookRepository chapterReadingDBAdapter = DevotionHelper.getRepository();
                  final String versionId = DevotionHelper.currentName;
                  final int bookId = activityBook.a_4;
                  final int chapter = activity.currentChapter;
                  final ContentValues values = new ContentValues();
                  values.put("version_id", versionId);
                  values.put("book_id", Integer.valueOf(bookId));
                  values.put("chapter_id", Integer.valueOf(chapter));
                  values.put("is_completed", Integer.valueOf(1));
                  // Insert returns -1 on failure rather than throwing, so the count below may not
                  // include this chapter.
                  chapterReadingDBAdapter.dbHelper.getWritableDatabase().insert("ChapterReadingProgress", null, values);
                  final String bookName = activityBook.a(activity.currentChapter);
                  final BookRepository countRepository = DevotionHelper.getRepository();
                  final String countVersionId = DevotionHelper.currentName;
                  final int countBookId = activityBook.a_4;
                  // No GROUP BY, so the query returns one aggregate row and column 1 holds the
                  // count.
                  final String[] columns = {"book_id", "count(chapter_id)"};
                  // values are bound as arguments instead of being written into the SQL
                  final String selection = "(version_id=?) AND (is_completed=1 ) AND (book_id= ?)";
                  final String[] selectionArgs = {String.valueOf(countVersionId), String.valueOf(countBookId)};
                  int result;
                  // Runs after the insert, so the count includes the chapter just saved.
                  try (Cursor cursor = countRepository.dbHelper.getReadableDatabase()
                          .query("ChapterReadingProgress", columns, selection, selectionArgs, null, null, null)) {
                    if (cursor.moveToNext()) {
                      result = cursor.getInt(1);
                    } else {
                      result = 0;
                    }
                  }
                  final int chapterCount = activityBook.c;
                  // Integer division truncates: 12 of 50 chapters gives 24, and 1 of 3 gives 33. A
                  // chapter count of 0 gives 0 instead of dividing by zero.
                  final int percentage = chapterCount > 0 ? result * 100 / chapterCount : 0;
                  activity.completePresenter.show(2, bookName, percentage);
                  activity.onChapterCompleted();
                }
                EventLogger.getInstance().logActionEvent("read_cli_complete", activity.fromSource);
              }
}
