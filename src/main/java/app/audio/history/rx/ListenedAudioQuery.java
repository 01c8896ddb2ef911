/*
 * Looks up which audio ids have been heard for an album and emits them as one list. It queries the
 * AudioListenedHistory table, filtered by album id and, when a date is given, by that date as a
 * bound argument. The cursor is closed before anything is emitted. A failed query is logged and
 * sent as onError, and no matching rows emit an empty list.
 */
package app.audio.history.rx;

import android.database.Cursor;
import android.text.TextUtils;

import app.settings.util.DevotionHelper;
import app.settings.util.repository.BookRepository;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

import app.log.CrashLogger;

public final class ListenedAudioQuery
implements ObservableOnSubscribe {
    public final int albumId;
    public final String audioDate;

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        BookRepository bookRepository = DevotionHelper.getRepository();
        String[] columns = new String[]{"audio_id"};
        // The album id is an int, so it goes straight into the selection; only the date uses a
        // placeholder.
        String selection = "album_id=" + albumId;
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(audioDate)) {
            selection = selection + " and audio_date=?";
            selectionArgs = new String[]{audioDate};
        }
        ArrayList<Integer> result = null;
        Cursor cursor = null;
        try {
            ArrayList<Integer> ids = new ArrayList<>();
            cursor = bookRepository.dbHelper.getReadableDatabase().query("AudioListenedHistory", columns, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
            result = ids;
        }
        catch (Throwable throwable) {
            CrashLogger.logError(BookRepository.TAG, throwable, "");
            observableEmitter.onError(throwable);
            return;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        observableEmitter.onNext(result);
        observableEmitter.onComplete();
    }

    public ListenedAudioQuery(int albumId, String audioDate) {
        this.albumId = albumId;
        this.audioDate = audioDate;
    }
}
