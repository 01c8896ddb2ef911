/*
 * Stores prayers in the Prayer table, loads them from an XML resource and picks random prayers to
 * build reminder and feed cards. importFromXml parses rows and writes each through insertPrayer
 * inside a single transaction that commits only if parsing finishes. findRandomPrayer counts a
 * category's prayers and fetches one at a random offset. buildCards calls it for a lead category
 * chosen by month, notifyType and hour, then for random featured categories to fill the rest.
 * findPrayers returns a whole category in id order.
 */
package app.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.util.Utils;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerCategoryBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.database.PrayerCategoryCache;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.PrayerCardModel;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

public class PrayerDao {
    /**
     * Run by the helper's onCreate; cateId holds the category id that the lookups below filter on.
     */
    final static String CREATE_PRAYER_TABLE = "create table if not exists Prayer (id integer primary key, " +
            "title text," +
            "content text," +
            "source text," +
            "cateId integer, " +
            "remark text," +
            "remark1 text)";
    private final static String TAG = "PrayerDbHelper";

    public BibleDbHelper helper = null;

    public PrayerDao(BibleDbHelper helper) {
        this.helper = helper;
    }

    /**
     * Returns an optional lead card followed by fill cards from featured categories. A category
     * with no stored prayer produces no card, so the list can be shorter than cardSize. In
     * December the lead is always a Christmas prayer, whatever notifyType and hour are. notifyType
     * is the reminder's: 1 morning, 2 evening, 4 noon; the home feed passes 3.
     */
    public ArrayList<CardModel> buildCards(int notifyType, int cardSize){
        PrayerCardModel card1 = null;
        ArrayList<CardModel> results = new ArrayList<>();
        // notifyType 1 gets the morning prayer before noon, 2 the evening prayer after noon
        int hour = GregorianCalendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Calendar.MONTH counts from 0, so the +1 makes December 12.
        int month = GregorianCalendar.getInstance().get(Calendar.MONTH) + 1 ;

        // Categories never drawn for a random lead or a fill card; Christmas joins them outside
        // December, so it can be drawn only in December.
        ArrayList<Integer> exceptPrayer = new ArrayList<>();
        exceptPrayer.add(PrayerCategoryCache.PrayerCategory.DAILY_PRAYER.getId());
        if(month != 12){
            exceptPrayer.add(PrayerCategoryCache.PrayerCategory.CHRISTMAS.getId());
        }
        exceptPrayer.add(PrayerCategoryCache.PrayerCategory.MARRIAGE.getId());
        exceptPrayer.add(PrayerCategoryCache.PrayerCategory.MORNING.getId());
        exceptPrayer.add(PrayerCategoryCache.PrayerCategory.EVENING.getId());
        // December takes precedence over notifyType and hour: the lead is a random Christmas
        // prayer, or there is no lead if none is stored.
        if(month == 12){
            PrayerCategoryBean bean1 = PrayerCategoryCache.getInstance().getBeanById(PrayerCategoryCache.PrayerCategory.CHRISTMAS.getId());
            PrayerBean prayerBean1 = findRandomPrayer(PrayerCategoryCache.PrayerCategory.CHRISTMAS.getId());
            if(bean1 != null && prayerBean1 != null){
                card1 = new PrayerCardModel(bean1, prayerBean1);
            }
        }
        else if(notifyType == 1 && hour < 12 || notifyType == 2 && hour >= 12) {
            // Only types 1 and 2 reach here, so any value but 1 picks the evening category.
            int categoryId = notifyType == 1 ? PrayerCategoryCache.PrayerCategory.MORNING.getId() : PrayerCategoryCache.PrayerCategory.EVENING.getId();
            PrayerCategoryBean bean1 = PrayerCategoryCache.getInstance().getBeanById(categoryId);
            PrayerBean prayerBean1 = findRandomPrayer(categoryId);

            if (bean1 != null && prayerBean1 != null) {
                card1 = new PrayerCardModel(bean1, prayerBean1);
            }
        }
        else{
            // pick one random category that is neither excluded nor featured
            PrayerCategoryCache cache = PrayerCategoryCache.getInstance();
            ArrayList<PrayerCategoryBean> candidates = new ArrayList<>();
            for(PrayerCategoryBean category : cache.beans){
                if(!exceptPrayer.contains(category.getId()) && !cache.featuredIds.contains(category.getId())){
                    candidates.add(category);
                }
            }
            List<PrayerCategoryBean> dailyPrayers = null;
            if(!candidates.isEmpty()){
                dailyPrayers = new ArrayList<>(1);
                Random random = new Random(System.currentTimeMillis());
                // Draws a single category at a uniform random index; an empty candidate list
                // leaves dailyPrayers null and gives no lead card.
                for(int i = 0; i < 1; i++){
                    dailyPrayers.add(candidates.remove(random.nextInt(candidates.size())));
                }
            }
            PrayerCategoryBean bean1 = dailyPrayers != null && dailyPrayers.size() > 0 ? dailyPrayers.get(0) : null;
            // A chosen category with no stored prayer also gives no lead card.
            PrayerBean prayerBean1 = bean1 != null ? findRandomPrayer(bean1.getId()) : null;
            if(bean1 != null && prayerBean1 != null){
               card1 = new PrayerCardModel(bean1, prayerBean1);
            }
        }
        if(card1 != null){
            results.add(card1);
        }

        // fill the remaining slots with random featured categories
        PrayerCategoryCache cache = PrayerCategoryCache.getInstance();
        // For example, cardSize 4 with a lead card leaves 3 fill slots and 4 without one; cardSize
        // 1 with a lead, or 0, adds no fill.
        int remaining = cardSize - results.size();
        List<PrayerCategoryBean> dailyPrayers = null;
        if(remaining > 0){
            ArrayList<Integer> candidateIds = new ArrayList<>();
            // Fill candidates come only from featured ids, minus the exclusion list.
            for(int featuredId : cache.featuredIds){
                if(!exceptPrayer.contains(featuredId)){
                    candidateIds.add(featuredId);
                }
            }
            if(!candidateIds.isEmpty()){
                dailyPrayers = new ArrayList<>(remaining);
                Random random = new Random(System.currentTimeMillis());
                for(int i = 0; i < remaining && !candidateIds.isEmpty(); i++){
                    // Removing each drawn id keeps the fill cards from repeating a category; the
                    // fill stops when no id is left.
                    dailyPrayers.add(cache.getBeanById(candidateIds.remove(random.nextInt(candidateIds.size()))));
                }
            }
        }
        if(dailyPrayers != null && !dailyPrayers.isEmpty()){
            for(PrayerCategoryBean bean : dailyPrayers){
                PrayerBean prayer = findRandomPrayer(bean.getId());
                if(prayer != null){
                    PrayerCardModel card = new PrayerCardModel(bean, prayer);
                    results.add(card);
                }
            }
        }
        return results;
    }

    /**
     * Counts the category's prayers, then fetches one at a random offset in
     * id-descending order. For example, 5 prayers give an offset of 0 to 4, and "3,1" returns the
     * fourth-highest id. Returns null if the category is empty or either query fails.
     */
    public PrayerBean findRandomPrayer(int categoryId){
        Cursor c = null;
        int prayerCount = 0;
        try {
            c = helper.getReadableDatabase().query("Prayer", new String[]{"count(id)"}, "cateId=?", new String[]{String.valueOf(categoryId)}, null, null, "id desc");
            // A query error leaves prayerCount at 0, so the method returns null.
            if(c != null && c.getCount() != 0){
                if(c.moveToNext()){
                    prayerCount = c.getInt(0);
                }
            }
        }catch (Throwable e){
            Log.e(TAG, "", e);
        }finally {
            if(c != null){
                try{
                    c.close();
                }catch (Throwable e){
                    Log.e(TAG, "", e);
                }
            }
        }
        if(prayerCount == 0){
            return null;
        }
        // nextInt(prayerCount) yields 0 to prayerCount-1, so the offset names one of the counted
        // rows; each call seeds a new Random from the clock.
        int offset = new Random(System.currentTimeMillis()).nextInt(prayerCount);
        PrayerBean bean = null;
        c = null;
        try {
            // SQLite reads the limit "offset,1" as skip offset rows and return one, under the same
            // cateId filter and id-descending order as the count.
            c = helper.getReadableDatabase().query("Prayer", new String[]{"id", "title", "content", "source"}, "cateId=?", new String[]{String.valueOf(categoryId)}, null, null, "id desc", offset + ",1");
            if(c != null && c.getCount() != 0){
                if(c.moveToNext()){
                    bean = new PrayerBean();
                    bean.setId(c.getInt(0));
                    bean.setTitle(c.getString(1));
                    bean.setContent(c.getString(2));
                    bean.setSource(c.getString(3));
                }
            }
        }catch (Throwable e){
            Log.e(TAG, "", e);
        }finally {
            if(c != null){
                try{
                    c.close();
                }catch (Throwable e){
                    Log.e(TAG, "", e);
                }
            }
        }
        return bean;
    }

    /** The prayers of a category, by id. */
    public ArrayList<PrayerBean> findPrayers(int categoryId) {
        // Unlike findRandomPrayer, query errors are not caught and reach the caller, while
        // try-with-resources still closes the cursor. cateId is not selected, so each bean takes
        // it from the argument.
        ArrayList<PrayerBean> prayers = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query("Prayer", new String[]{"id", "title", "content", "source"},
                "cateId=?", new String[]{String.valueOf(categoryId)}, null, null, "id")) {
            while (c.moveToNext()) {
                PrayerBean bean = new PrayerBean();
                bean.setId(c.getInt(0));
                bean.setTitle(c.getString(1));
                bean.setContent(c.getString(2));
                bean.setSource(c.getString(3));
                bean.setCateId(categoryId);
                prayers.add(bean);
            }
        }
        return prayers;
    }

    /**
     * Writes one prayer on the database it is given, which importFromXml passes with its
     * transaction open. SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails,
     * such as on a repeated id, so true means a stored row.
     */
    public boolean insertPrayer(SQLiteDatabase db, PrayerBean bean){
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("title", bean.getTitle());
        values.put("content", bean.getContent());
        values.put("source", bean.getSource());
        values.put("cateId", bean.getCateId());
        return db.insert("Prayer", null, values) > 0;
    }

    /**
     * Expects row elements whose field children carry a name attribute, and inserts one prayer per
     * row. Returns true when at least one row ended and the whole document parsed without an
     * exception; that same value decides the commit in finally.
     */
    public final boolean importFromXml(Context context, int xml) {
        long start = System.currentTimeMillis();
        XmlResourceParser parser = null;
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            SQLiteDatabase writableDb = helper.getWritableDatabase();
            writableDb.beginTransaction();
            // db is set only after beginTransaction succeeds, so if opening or beginning fails
            // finishTransaction gets null and does nothing.
            db = writableDb;
            parser = context.getResources().getXml(xml);
            int eventType = parser.getEventType();
            PrayerBean bean = null;
            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if("row".equals(parser.getName())){
                            bean = new PrayerBean();
                            // Each row starts with a fixed source, since the fields below set only
                            // id, title, content and category.
                            bean.setSource("catholic.org");
                        }
                        else if(bean != null && "field".equals(parser.getName()) && parser.getAttributeCount() > 0 && "name".equals(parser.getAttributeName(0))){
                            String nameValue = parser.getAttributeValue(0);
                            // nextText returns the field's text and leaves the parser on the
                            // field's end tag, which the next() at the loop's foot moves past.
                            String text = parser.nextText();
                            if("i".equals(nameValue) && text != null){
                                // A non-numeric id or category throws NumberFormatException, which
                                // the catch turns into a rollback of every row.
                                bean.setId(Integer.valueOf(text));
                            }
                            else if("t".equals(nameValue)){
                                bean.setTitle(text);
                            }
                            else if("p".equals(nameValue)){
                                bean.setContent(text);
                            }
                            else if("c".equals(nameValue) && text != null){
                                bean.setCateId(Integer.valueOf(text));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if("row".equals(parser.getName()) && bean != null) {
                            // A row whose insert fails, such as one repeating an id, is passed
                            // over and the import goes on.
                            insertPrayer(db, bean);
                            bean = null;
                            // result turns true at the first completed row, so a document with no
                            // row elements returns false and commits nothing.
                            result = true;
                        }
                        break;
                }
                eventType = parser.next();
            }
        }catch (Throwable e){
            // any failure rolls back the whole import
            result = false;
            Log.e(TAG, "", e);
        }
        finally {
            // Commits when result is true and rolls back otherwise, before the parser is closed.
            helper.finishTransaction(db, result);
            if(parser != null){
                try{
                    parser.close();
                }catch (Throwable e){
                    Log.e(TAG, "", e);
                }
            }
        }
        Log.d(TAG, Utils.newBuilderOf("init duration=")
                .append(System.currentTimeMillis() - start)
                .append(" result=")
                .append(result).toString());
        return result;
    }
}
