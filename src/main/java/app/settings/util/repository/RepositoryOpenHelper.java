/*
 * Creates the schema of repository.db the first time the database is opened, and BookRepository
 * runs its queries against these tables. The primary keys carry rules the repository relies on:
 * one DevotionRead row per devotion, one DevotionSubscribe row per site, one VerseLike row per
 * date, one TaskRecord row per type and day, and one progress row per version, book and chapter.
 * Marker and favorite rows get generated _id values instead.
 */
package app.settings.util.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the user's own data: favorites, read marks, subscriptions, counts, markers and histories.
 */
public class RepositoryOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "repository.db";

    public RepositoryOpenHelper(Context context) {
        // A null factory uses the default cursors; with version 1, onCreate runs once for a new
        // file, and onUpgrade runs only if this number is raised.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, fav_type INTEGER, inner_id INTEGER, json_data TEXT, add_time INTEGER)");
        db.execSQL("CREATE TABLE DevotionSubscribe (site_id INTEGER PRIMARY KEY, add_time INTEGER)");
        db.execSQL("CREATE TABLE DevotionRead (devotion_id INTEGER PRIMARY KEY, read_date TEXT, devotion_date TEXT, source_site TEXT)");
        db.execSQL("CREATE TABLE TaskRecord (type INTEGER, day TEXT, count INTEGER, PRIMARY KEY (type, day))");
        db.execSQL("CREATE TABLE VerseLike (date TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE ChapterReadingProgress (version_id TEXT, book_id INTEGER, chapter_id INTEGER, is_completed INTEGER, PRIMARY KEY (version_id, book_id, chapter_id))");
        db.execSQL("CREATE TABLE Marker (_id INTEGER PRIMARY KEY AUTOINCREMENT, ari INTEGER, kind INTEGER, caption TEXT, verseCount INTEGER, createTime INTEGER, modifyTime INTEGER)");
        // the reading plans the drawer's badge task counts (no plan is made yet)
        db.execSQL("CREATE TABLE ReadingPlan (_id INTEGER PRIMARY KEY AUTOINCREMENT, planned_day_count INTEGER, completed_day_count INTEGER, reminder_time INTEGER)");
        db.execSQL("CREATE TABLE AudioListenedHistory (audio_id INTEGER, album_id INTEGER, audio_date TEXT, source_site TEXT, PRIMARY KEY (audio_id, album_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
