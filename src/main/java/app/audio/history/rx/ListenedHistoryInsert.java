package app.audio.history.rx;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.settings.util.DevotionHelper;
import app.settings.util.repository.BookRepository;

import app.log.CrashLogger;

/**
 * Writes one listened-audio row for an audio item and its album.
 */
public final class ListenedHistoryInsert
implements Runnable {
    public final int audioId;
    public final int albumId;
    public final String audioDate;
    public final String sourceSite;

    @Override
    public final void run() {
        int n = this.audioId;
        int n2 = this.albumId;
        String string = this.audioDate;
        String string2 = this.sourceSite;
        BookRepository bookRepository = DevotionHelper.getRepository();
        ContentValues contentValues = new ContentValues();
        contentValues.put("audio_id", Integer.valueOf(n));
        contentValues.put("album_id", Integer.valueOf(n2));
        // An empty date or site is left out of the row rather than stored as an empty string.
        if (!TextUtils.isEmpty((CharSequence)string)) {
            contentValues.put("audio_date", string);
        }
        if (!TextUtils.isEmpty((CharSequence)string2)) {
            contentValues.put("source_site", string2);
        }
        try {
            // A row that clashes on a unique key is deleted and this one inserted.
            bookRepository.dbHelper.getWritableDatabase().insertWithOnConflict("AudioListenedHistory", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        catch (Throwable throwable) {
            // Failures are only logged, so the caller never learns the insert failed.
            CrashLogger.logError(BookRepository.TAG, throwable, "");
        }
    }

    public ListenedHistoryInsert(int n, int n2, String string, String string2) {
        this.audioId = n;
        this.albumId = n2;
        this.audioDate = string;
        this.sourceSite = string2;
    }
}
