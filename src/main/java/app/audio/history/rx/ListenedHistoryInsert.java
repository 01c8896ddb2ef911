/*
 * Records that an audio track was heard by writing one row to AudioListenedHistory, holding the
 * track id, the album and, when non-empty, the date and source site. Write failures are logged and
 * swallowed, so callers get no sign that the row was not stored.
 */
package app.audio.history.rx;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.settings.util.DevotionHelper;
import app.settings.util.repository.BookRepository;

import app.log.CrashLogger;

public final class ListenedHistoryInsert
implements Runnable {
    public final int audioId;
    public final int albumId;
    public final String audioDate;
    public final String sourceSite;

    @Override
    public final void run() {
        BookRepository bookRepository = DevotionHelper.getRepository();
        ContentValues contentValues = new ContentValues();
        contentValues.put("audio_id", audioId);
        contentValues.put("album_id", albumId);
        // A null or empty date or site is left out of the row, so that column takes the table's
        // default.
        if (!TextUtils.isEmpty(audioDate)) {
            contentValues.put("audio_date", audioDate);
        }
        if (!TextUtils.isEmpty(sourceSite)) {
            contentValues.put("source_site", sourceSite);
        }
        try {
            // A row that clashes on a unique key is deleted and this one inserted.
            bookRepository.dbHelper.getWritableDatabase().insertWithOnConflict("AudioListenedHistory", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        catch (Throwable throwable) {
            CrashLogger.logError(BookRepository.TAG, throwable, "");
        }
    }

    public ListenedHistoryInsert(int audioId, int albumId, String audioDate, String sourceSite) {
        this.audioId = audioId;
        this.albumId = albumId;
        this.audioDate = audioDate;
        this.sourceSite = sourceSite;
    }
}
