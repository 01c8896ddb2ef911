/*
 * Reads and writes the user's own records in the database RepositoryOpenHelper opens: daily task
 * counts, devotion read marks, verse likes, site subscriptions, favorites, chapter progress and
 * markers. Each method gets a readable or writable database from the helper when it runs, and
 * try-with-resources closes every cursor before the method returns. Many writes rely on the
 * primary keys the helper declares, so a duplicate key is ignored or replaces the old row instead
 * of adding one. Markers are turned into rows and back by markerToValues and markerFromCursor,
 * which the insert, update and list methods share.
 */
package app.settings.util.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import app.preset.source.SelectedVersionEntry;
import bible.index.DateUtils2;
import devotion.core.model.BibleVersion;
import yuku.alkitab.model.Marker;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.database.DbHelperPreference;
import yuku.afw.App;

/**
 * The user's own data, kept in the database RepositoryOpenHelper opens.
 */
public class BookRepository {
    public static final String TAG = "BookRepository";
    /** Task types counted by updateTaskProgress. */
    public static final int TASK_PRAYER = 1;
    public static final int TASK_DEVOTION = 2;
    public static final int TASK_READ = 4;

    /**
     * Every method asks this helper for a database on each call.
     */
    public final RepositoryOpenHelper dbHelper;

    public BookRepository(RepositoryOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /** The versions the user can read; the built-in one is always there. */
    public List<SelectedVersionEntry> getVersions() {
        ArrayList<SelectedVersionEntry> versions = new ArrayList<>();
        // The list is rebuilt on every call and holds only the internal entry, so it is never
        // empty.
        versions.add(SelectedVersionEntry.internal());
        return versions;
    }

    /** Adds amount to today's count of a task type. */
    public void updateTaskProgress(int amount, int type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The day key is today's "yyyyMMdd" string in the device's time zone, so counts start
        // afresh at local midnight.
        String today = DateUtils2.formatDate(System.currentTimeMillis());
        // This makes sure today's row exists with count 0; the (type, day) primary key turns a
        // second insert on the same day into a no-op, so the update below always finds exactly one
        // row. Example: amount 3 on a fresh day gives 0 and then 3, and a later amount 2 gives 5.
        db.execSQL("INSERT OR IGNORE INTO TaskRecord (type, day, count) VALUES (?, ?, 0)", new Object[]{type, today});
        db.execSQL("UPDATE TaskRecord SET count = count + ? WHERE type = ? AND day = ?", new Object[]{amount, type, today});
    }

    /** The count of a task type over all days. */
    public long getCount(int type) {
        // The query sums every day's row of the type; an aggregate query yields one row even when
        // no day matches.
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT SUM(count) FROM TaskRecord WHERE type = ?", new String[]{String.valueOf(type)})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }

    /**
     * Total TASK_PRAYER count over all days.
     */
    public long getPrayerCount() {
        return getCount(TASK_PRAYER);
    }

    public long getDevotionCount() {
        return getCount(TASK_DEVOTION);
    }

    /** How much was read: daily verses and Bible chapters. */
    public long getReadTime() {
        return getCount(TASK_READ);
    }

    /** Marks a devotion read today, or unread. */
    public void markDevotion(int devotionId, boolean read) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // There is one read row per devotion, keyed by devotion_id, so marking a devotion read
        // again only moves read_date to today.
        if (read) {
            ContentValues values = new ContentValues();
            values.put("devotion_id", devotionId);
            values.put("read_date", DateUtils2.formatDate(System.currentTimeMillis()));
            // An update keeps what insertViewRecord stored with the row.
            if (db.update("DevotionRead", values, "devotion_id = ?", new String[]{String.valueOf(devotionId)}) == 0) {
                // When no row exists yet, a bare row with only the id and date is added, and
                // insertViewRecord can complete it later.
                db.insert("DevotionRead", null, values);
            }
        } else {
            // Unmarking deletes the whole row, including any devotion_date and source_site that
            // insertViewRecord stored, so getReadIdsOfSite stops listing it.
            db.delete("DevotionRead", "devotion_id = ?", new String[]{String.valueOf(devotionId)});
        }
    }

    /** Ids of the devotions read on a date ("yyyyMMdd"). */
    public List<Integer> getReadIds(String date) {
        // Matches the stored string exactly, so the date must be in the same "yyyyMMdd" form that
        // formatDate writes.
        return queryIds("SELECT devotion_id FROM DevotionRead WHERE read_date = ?", date);
    }

    /**
     * Records that a devotion was opened (read today); returns its row id when this is the first
     * time, else 0. A bare read mark (markDevotion, without date and site) is completed here.
     */
    public long insertViewRecord(int devotionId, String devotionDate, String sourceSite) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only a row that already has a source site counts as recorded; a bare mark from
        // markDevotion has a null source_site and falls through to be completed.
        if (queryIds("SELECT devotion_id FROM DevotionRead WHERE devotion_id = ? AND source_site IS NOT NULL",
                String.valueOf(devotionId)).size() > 0) {
            return 0L;
        }
        ContentValues values = new ContentValues();
        values.put("devotion_id", devotionId);
        values.put("read_date", DateUtils2.formatDate(System.currentTimeMillis()));
        values.put("devotion_date", devotionDate);
        values.put("source_site", sourceSite);
        // REPLACE swaps a bare mark for the full row with today's read_date. devotion_id is the
        // table's INTEGER PRIMARY KEY and so also the row id, which makes the returned value the
        // devotion's id, or -1 if the insert fails.
        return db.insertWithOnConflict("DevotionRead", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Ids of the devotions opened from a site (its name, as the devotion's source). */
    public List<Integer> getReadIdsOfSite(String sourceSite) {
        // Rows made only by markDevotion have no source_site, so they never appear here.
        return queryIds("SELECT devotion_id FROM DevotionRead WHERE source_site = ?", sourceSite);
    }

    /** Likes a daily verse, keyed by its date ("yyyyMMdd"); a date is liked once. */
    public void addLikedDate(String date) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        // The date is the primary key, so a second like of the same date is ignored and each date
        // is stored once.
        dbHelper.getWritableDatabase().insertWithOnConflict("VerseLike", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Returns every liked date; with no ORDER BY, the order is whatever SQLite returns.
     */
    public List<String> getLikedDates() {
        List<String> dates = new ArrayList<>();
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT date FROM VerseLike", null)) {
            while (cursor.moveToNext()) {
                dates.add(cursor.getString(0));
            }
        }
        return dates;
    }

    /** When the devotions were last fetched from the content server (0 = never). */
    public long getLastFetchTime() {
        // This is read from the preferences DbHelperPreference gives for the app context, not from
        // this database; the key is the enum constant's name().
        return DbHelperPreference.getPreferences(App.context).getLong(DbHelperPreference.PREF_KEYS.LAST_GET_DEVOTION_TIME.name(), 0);
    }

    public boolean isFavorite(int favType, int innerId) {
        // Selects a constant for any matching row; moveToFirst is true when at least one row
        // exists, so duplicate rows still give true.
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT 1 FROM favorite WHERE fav_type = ? AND inner_id = ?",
                new String[]{String.valueOf(favType), String.valueOf(innerId)})) {
            return cursor.moveToFirst();
        }
    }

    /** Returns the number of rows removed. */
    public long removeFavorite(int favType, int innerId) {
        // The schema puts no unique key on the pair, so every matching row goes and the count can
        // exceed 1; 0 means it was not a favorite.
        return dbHelper.getWritableDatabase().delete("favorite", "fav_type = ? AND inner_id = ?",
                new String[]{String.valueOf(favType), String.valueOf(innerId)});
    }

    public void subscribe(int siteId) {
        ContentValues values = new ContentValues();
        values.put("site_id", siteId);
        values.put("add_time", System.currentTimeMillis());
        // IGNORE keeps the first row for a site, so subscribing again leaves the original add_time
        // and the site's place in getSubscribedSites unchanged.
        dbHelper.getWritableDatabase().insertWithOnConflict("DevotionSubscribe", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean isSubscribed(int siteId) {
        // True when the site's row exists; site_id is the key, so at most one id comes back.
        return queryIds("SELECT site_id FROM DevotionSubscribe WHERE site_id = ?", String.valueOf(siteId)).size() > 0;
    }

    public List<Integer> getSubscribedSites() {
        // A null argument makes queryIds run without bound arguments; sites come oldest
        // subscription first.
        return queryIds("SELECT site_id FROM DevotionSubscribe ORDER BY add_time", null);
    }

    /** The versions kept on the device, for the list of downloaded versions. */
    public List<BibleVersion> getDownloadedVersions() {
        List<BibleVersion> versions = new ArrayList<>();
        // Built from getVersions, so it holds the same entries, here only the internal one, as
        // BibleVersion objects.
        for (SelectedVersionEntry entry : getVersions()) {
            versions.add(new BibleVersion(entry.description, entry.getName(), entry.getPath()));
        }
        return versions;
    }

    /** Forgets what is kept for a version that was removed from the device: its reading progress. */
    public void deleteVersion(String versionId) {
        // Only that version's ChapterReadingProgress rows are deleted; a version with no rows
        // deletes nothing.
        dbHelper.getWritableDatabase().delete("ChapterReadingProgress", "version_id = ?", new String[]{versionId});
    }

    /** The chapters of a book marked as read in a version. */
    public HashSet<Integer> getReadMarks(String versionId, int bookId) {
        HashSet<Integer> chapters = new HashSet<>();
        // Only chapters with is_completed = 1 are returned; the primary key already keeps each
        // chapter once per version and book.
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT chapter_id FROM ChapterReadingProgress WHERE version_id = ? AND book_id = ? AND is_completed = 1",
                new String[]{String.valueOf(versionId), String.valueOf(bookId)})) {
            while (cursor.moveToNext()) {
                chapters.add(cursor.getInt(0));
            }
        }
        return chapters;
    }

    public Marker insertMarker(int ari, Marker.Kind kind, String caption, int verseCount, Date createTime, Date modifyTime) {
        // The row id from insert becomes the marker's id, or -1 when the insert fails.
        Marker marker = Marker.createNewMarker(ari, kind, caption, verseCount, createTime, modifyTime);
        marker.id = dbHelper.getWritableDatabase().insert("Marker", null, markerToValues(marker));
        return marker;
    }

    /** Stores the marker's changes; one not stored yet (id 0) is inserted. */
    public void updateMarker(Marker marker) {
        // Id 0 means the marker was never stored, because an update by that id would match no row.
        if (marker.id == 0) {
            marker.id = dbHelper.getWritableDatabase().insert("Marker", null, markerToValues(marker));
            return;
        }
        // The update rewrites every column markerToValues gives but never _id, so the row keeps
        // its identity.
        dbHelper.getWritableDatabase().update("Marker", markerToValues(marker), "_id = ?", new String[]{String.valueOf(marker.id)});
    }

    public void deleteMarkerById(long id) {
        // An id that does not exist deletes nothing and raises no error.
        dbHelper.getWritableDatabase().delete("Marker", "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The markers of a kind, ordered by sortColumn (ari, caption, createTime or modifyTime). The app
     * has no marker labels: labelId 0 stands for all markers.
     */
    public List<Marker> listMarkers(Marker.Kind kind, long labelId, String sortColumn, boolean ascending) {
        // The column name is pasted into the ORDER BY text rather than bound as an argument, so
        // only these four names pass; anything else, null included, falls back to createTime.
        // Example: "title" with ascending false sorts by createTime DESC.
        String column = Arrays.asList("ari", "caption", "createTime", "modifyTime").contains(sortColumn) ? sortColumn : "createTime";
        List<Marker> markers = new ArrayList<>();
        // Filters on the kind's numeric code, the same value markerToValues stores.
        try (Cursor cursor = dbHelper.getReadableDatabase().query("Marker", null, "kind = ?",
                new String[]{String.valueOf(kind.code)}, null, null, column + (ascending ? " ASC" : " DESC"))) {
            while (cursor.moveToNext()) {
                markers.add(markerFromCursor(cursor));
            }
        }
        return markers;
    }

    public static Marker markerFromCursor(Cursor cursor) {
        // Columns are looked up by name, so their order does not matter, but a missing column
        // throws IllegalArgumentException; the times are rebuilt from epoch milliseconds.
        Marker marker = Marker.createNewMarker(
                cursor.getInt(cursor.getColumnIndexOrThrow("ari")),
                Marker.Kind.fromCode(cursor.getInt(cursor.getColumnIndexOrThrow("kind"))),
                cursor.getString(cursor.getColumnIndexOrThrow("caption")),
                cursor.getInt(cursor.getColumnIndexOrThrow("verseCount")),
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("createTime"))),
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("modifyTime"))));
        // The id is set after construction because createNewMarker takes none.
        marker.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        return marker;
    }

    /** The columns of a marker, without its _id. */
    public static ContentValues markerToValues(Marker marker) {
        ContentValues values = new ContentValues();
        values.put("ari", marker.ari);
        values.put("kind", marker.kind.code);
        values.put("caption", marker.caption);
        values.put("verseCount", marker.verseCount);
        // Dates are stored as epoch milliseconds and the kind as its code, the forms
        // markerFromCursor reads back.
        values.put("createTime", marker.createTime.getTime());
        values.put("modifyTime", marker.modifyTime.getTime());
        return values;
    }

    /**
     * Reads column 0 of each row as an int, in query order; a null arg is for SQL with no
     * placeholder, otherwise arg fills its single '?'.
     */
    private List<Integer> queryIds(String sql, String arg) {
        List<Integer> ids = new ArrayList<>();
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, arg == null ? null : new String[]{arg})) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        }
        return ids;
    }
}
