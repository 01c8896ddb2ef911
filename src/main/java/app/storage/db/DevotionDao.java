/*
 * Keeps a local cache of devotion entries in the Devotion table and refreshes it from the network.
 * getDevotions first asks refreshDevotions for a server list. That call reaches the service only
 * when six hours have passed since the stored fetch time. On a non-empty result it replaces the
 * table's rows in one transaction and saves the time. Otherwise getDevotions falls back to the
 * newest 15 cached rows, with toValues and readBean mapping a DevotionBean to and from the
 * columns.
 */
package app.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionListResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.database.DbHelperPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class DevotionDao{

    public BibleDbHelper helper = null;

    public DevotionDao(BibleDbHelper helper) {
        this.helper = helper;
    }

    /**
     * Called from onCreate and from onUpgrade for databases below version 2; "if not exists" lets
     * it run where the table already exists.
     */
    public void createTable(SQLiteDatabase db){
        db.execSQL("create table if not exists Devotion (id integer primary key, date text," +
                "type integer," +
                "title text," +
                "content text," +
                "imageUrl text," +
                "linkUrl text," +
                "siteId integer," +
                "source text," +
                "views integer," +
                "isHot integer, " +
                "shareLink text," +
                "readCount integer, " +
                "remark text," +
                "remark1 text)");
        // Seeds six rows so the list has content before the first fetch; the catch keeps an
        // exception here from escaping into onCreate or onUpgrade.
        try {
            db.insert("Devotion", null, buildValues(60501, "20181022", 1, "Unchanged Goodness", "Hanging up the phone, I gathered a few items and waited for my husband to arrive. He’d just called from the church where he and our son had been working on a few building repairs. From the brief exchange,", "http://img.scripture-app.example/devotion/10/53365f9151c447a32fd5e3facc18e6f8_720x720.jpg", "https://www.ourdailyjourney.org/2018/10/22?calendar-redirect=true&post-type=post", 10, "Our Daily Journey", 141, 0, "http://link.scripture-app.example/devotion/link?id=60501", 0));
            db.insert("Devotion", null, buildValues(60500, "20181022", 1, "The Witness of the Spirit", "We are in danger of getting into a bargaining spirit with God when we come to Him— we want the witness of the Spirit before we have done what God tells us to do. Why doesn’t God reveal Himself to you?", "http://img.scripture-app.example/devotion/12/a3333babb3faf6d765da8497d50c5589_720x720.jpg", "https://utmost.org/2004/10/22?calendar-redirect=true&post-type=post", 12, "My Utmost", 82, 0, "http://link.scripture-app.example/devotion/link?id=60500", 0));
            db.insert("Devotion", null, buildValues(60499, "20181022", 2, "When Tough Times Come", "There are times when life on this earth is hard and uncomfortable...and even downright painful. When those times come, you deeply need the comfort that only the Holy Spirit can bring.How do you receive", "", "http://www.kcm.org/read/faith-to-faith?language=en-US&field_faithtofaith_date_value%5Bvalue%5D%5Bdate%5D=October+22", 13, "Kenneth Copeland", 89, 0, "http://link.scripture-app.example/devotion/link?id=60499", 0));
            db.insert("Devotion", null, buildValues(60498, "20181022", 1, "Saved to Serve – October 22, 2018", "James and John were ambitious. They knew that great things were in store for Jesus and those who followed him. They wanted to be rewarded and recognized as Jesus’ closest disciples. We are ambitious.", "http://img.scripture-app.example/devotion/15/c06f8cfa1ec84d0f918ecb8b4ce60476_720x720.jpg", "https://wels.net/dev-daily/dd20181022/", 15, "WELS", 59, 0, "http://link.scripture-app.example/devotion/link?id=60498", 0));
            db.insert("Devotion", null, buildValues(60497, "20181022", 1, "Awaken Me to Today", "Many of us walk through a world of sepia. Maybe life was more vivid once. You went to bed and couldn’t wait to wake up. You loved your job, or were engaged to be married, or just had your first child.", "http://img.scripture-app.example/devotion/17/81b4f14f56358e026048bd2afd544725_720x720.jpg", "https://www.desiringgod.org/articles/awaken-me-to-today", 17, "desiringGod", 40, 0, "http://link.scripture-app.example/devotion/link?id=60497", 0));
            db.insert("Devotion", null, buildValues(60480, "20181021", 1, "Impulsiveness or Discipleship?", "There was nothing of the nature of impulsive or thoughtless action about our Lord, but only a calm strength that never got into a panic. Most of us develop our Christianity along the lines of our own nature,", "http://img.scripture-app.example/devotion/12/4ef9906b0ef1ebd0d6d9a313736e6aaa_720x720.jpg", "https://utmost.org/2004/10/21?calendar-redirect=true&post-type=post", 12, "My Utmost", 112, 0, "http://link.scripture-app.example/devotion/link?id=60480", 0));
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Returns a freshly fetched list as is, without reading it back from the table; otherwise
     * reads at most 15 rows, highest id first. An error while reading ends the loop and returns
     * the rows collected so far, possibly none.
     */
    public synchronized List<DevotionBean> getDevotions(Context context){
        List<DevotionBean> list = refreshDevotions(context);
        if(list != null){
            return list;
        }
        Cursor c = null;
        List<DevotionBean> results = new ArrayList<>();
        try {
            // Null columns selects every column in table order, which the fixed indexes in
            // readBean depend on.
            c = helper.getReadableDatabase().query("Devotion", null, null, null, null, null, "id desc", "15");
            while (c.moveToNext()){
                DevotionBean bean = readBean(c);
                results.add(bean);
            }
        }catch (Throwable error){
            error.printStackTrace();
        }finally {
            try {
                if(c != null) {
                    c.close();
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Reads by column position, so it needs a cursor over all columns in creation order. Index 12
     * (readCount) and 14 (remark1) are skipped, and mode comes from remark at index 13.
     */
    public final DevotionBean readBean(Cursor c){
        DevotionBean bean = new DevotionBean();
        bean.setId(c.getInt(0));
        bean.setDate(c.getString(1));
        bean.setType(c.getInt(2));
        bean.setTitle(c.getString(3));
        bean.setContent(c.getString(4));
        bean.setImageUrl(c.getString(5));
        bean.setLinkUrl(c.getString(6));
        bean.setSiteId(c.getInt(7));
        bean.setSource(c.getString(8));
        bean.setView(c.getInt(9));
        bean.setIsHot(c.getInt(10));
        bean.setShareLink(c.getString(11));
        String remark = c.getString(13);
        // A null or empty remark gives mode 0 and "2" gives 2; a non-numeric remark throws
        // NumberFormatException.
        bean.setMode(TextUtils.isEmpty(remark)? 0 : Integer.valueOf(remark));
        return bean;
    }

    /**
     * readCount and remark1 are left out, so inserted rows hold null there; mode is stored as text
     * in remark, the column readBean parses back.
     */
    public final ContentValues toValues(DevotionBean bean){
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("date", bean.getDate());
        values.put("type", bean.getType());
        values.put("title", bean.getTitle());
        values.put("content", bean.getContent());
        values.put("imageUrl", bean.getImageUrl());
        values.put("linkUrl", bean.getLinkUrl());
        values.put("siteId", bean.getSiteId());
        values.put("source", bean.getSource());
        values.put("views", bean.getView());
        values.put("isHot", bean.getIsHot());
        values.put("shareLink", bean.getShareLink());
        values.put("remark", String.valueOf(bean.getMode()));
        return values;
    }

    /**
     * Same column mapping as toValues, taken from separate arguments for the seed rows in
     * createTable.
     */
    public final ContentValues buildValues(int id, String date, int type, String title, String content, String imageUrl, String linkUrl, int siteId, String source, int views, int isHot, String shareLink, int mode){
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("date", date);
        values.put("type", type);
        values.put("title", title);
        values.put("content", content);
        values.put("imageUrl", imageUrl);
        values.put("linkUrl", linkUrl);
        values.put("siteId", siteId);
        values.put("source", source);
        values.put("views", views);
        values.put("isHot", isHot);
        values.put("shareLink", shareLink);
        values.put("remark", String.valueOf(mode));
        return values;
    }

    /**
     * Returns null when the six-hour window has not passed, the request fails, or the response has
     * no entries. A null return tells getDevotions to read the cache instead.
     */
    public final List<DevotionBean> refreshDevotions(Context context){
        // Stays 0 when nothing is stored, so the first call passes the six-hour check.
        long lastTime = 0;
        // Reads and writes of the stored fetch time are serialized on the preference class.
        synchronized (DbHelperPreference.class){
            lastTime = DbHelperPreference.getPreferences(context).getLong(DbHelperPreference.PREF_KEYS.LAST_GET_DEVOTION_TIME.name(), 0);
        }

        // fetch from the server at most every 6 hours
        if(System.currentTimeMillis() - lastTime > TimeUnit.HOURS.toMillis(6)){
            // list stays null unless the body holds a non-empty list, so a failed or empty fetch
            // keeps the stored time and the next call tries again.
            List<DevotionBean> list = null;
            try{
                // execute() is Retrofit's synchronous call, so the request runs on the caller's
                // thread while getDevotions holds this object's lock.
                Response<DevotionListResponse> response = BaseRetrofit.getDevotionService().getHomeDevotionList(null).execute();
                DevotionListResponse r = null;
                if(null != response){
                    r = response.body();
                }
                if(r != null && r.getData() != null && r.getData().getLists() != null && r.getData().getLists().size() > 0){
                    list = r.getData().getLists();
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
            if(list != null){
                // Same monitor as getDevotions, so a cache read cannot interleave with the
                // replace.
                synchronized (this) {
                    if (list.size() != 0) {
                        SQLiteDatabase db = helper.getWritableDatabase();
                        // The delete and every insert share this transaction: an exception before
                        // setTransactionSuccessful rolls them back together and the previous rows
                        // remain.
                        db.beginTransaction();
                        try {
                            db.delete("Devotion", "", null);
                            for(DevotionBean bean : list){
                                db.insert("Devotion", null, toValues(bean));
                            }
                            db.setTransactionSuccessful();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            // Passing false only ends the transaction; it commits if
                            // setTransactionSuccessful was reached above.
                            helper.finishTransaction(db, false);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The time is saved whenever a non-empty list arrived, whether or not the table
                // write committed; commit() writes the preference synchronously.
                long now = System.currentTimeMillis();
                synchronized (DbHelperPreference.class){
                    DbHelperPreference.getPreferences(context).edit().putLong(DbHelperPreference.PREF_KEYS.LAST_GET_DEVOTION_TIME.name(), now).commit();
                }
                return list;
            }
        }
        return null;
    }
}
