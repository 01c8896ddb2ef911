/*
 * Opens the app's SQLite database at schema version 2 through one shared helper that builds a
 * prayer DAO and a devotion DAO around itself. onCreate makes both tables, and onUpgrade gives
 * older databases the devotion table.
 */
package app.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;

public class BibleDbHelper extends SQLiteOpenHelper {
    public static BibleDbHelper instance;

    /**
     * Concurrent first calls through this method create a single helper, because the null check
     * and the assignment share the class lock.
     */
    public static synchronized BibleDbHelper getInstance(){
        if(instance == null){
            instance = new BibleDbHelper(App.context);
        }
        return instance;
    }

    public static synchronized PrayerDao getPrayerDao(){
        return getInstance().prayerDao;
    }

    public BibleDbHelper(Context context) {
        super(context, "bible_lite", null, 2);
    }

    public PrayerDao prayerDao = new PrayerDao(this);

    public DevotionDao devotionDao = new DevotionDao(this);

    /**
     * Marks the transaction successful only when isCommit is true, then ends it. A null db is
     * ignored, so a caller can pass one whose transaction never began.
     */
    public void finishTransaction(SQLiteDatabase db, boolean isCommit){
        if(null != db){
            if(isCommit){
                db.setTransactionSuccessful();
            }
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(PrayerDao.CREATE_PRAYER_TABLE);
        devotionDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the Devotion table was added in version 2
        if(oldVersion < 2){
            devotionDao.createTable(db);
        }
    }
}
