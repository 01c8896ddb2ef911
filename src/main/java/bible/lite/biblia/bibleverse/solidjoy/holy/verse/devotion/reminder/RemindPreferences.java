/*
 * Keeps reminder settings in the private "remind_preferences" SharedPreferences file: the daily
 * verse time and the morning, noon and evening prayer times, each stored as a four-character
 * "HHmm" string. It also keeps a last-remind timestamp for each of these reminders and a counter
 * of recommendations that were not clicked. Each getter returns the stored time if there is one;
 * otherwise it uses a remote-config value, and otherwise a fixed default. Each time setter writes
 * the new value and then seeds the matching last-remind timestamp from parseTimeToMillis. Every
 * method is static synchronized and writes with commit(), so calls within one process run one at a
 * time on the class lock.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class RemindPreferences {

    public static final String TAG = "RemindPreferences";

    @Keep
    public enum PREF_KEYS {
        DAILY_VERSE_REMIND,

        MORNING_PRAYER_REMIND,

        NOON_PRAYER_REMIND,

        EVENING_PRAYER_REMIND,

        DAILY_VERSE_LAST_REMIND_TIME,
        MORNING_PRAYER_LAST_REMIND_TIME,
        NOON_PRAYER_LAST_REMIND_TIME,
        EVENING_PRAYER_LAST_REMIND_TIME,

        RECOMMEND_NOT_CLICK_COUNT
    }

    /**
     * Returns the stored or default time placed on today's date. A value such as "-1" has length
     * 2, so it parses to 0, and callers treat that as off.
     */
    public static synchronized long getDailyVerseRemindMillis(Context context) {
        return parseTimeToMillis(getDailyVerseRemindTime(context));
    }

    public static synchronized long getMorningPrayerRemindMillis(Context context) {
        return parseTimeToMillis(getMorningPrayerRemindTime(context));
    }

    public static synchronized  long getNoonPrayerRemindMillis(Context context) {
        return parseTimeToMillis(getNoonPrayerRemindTime(context));
    }

    public static synchronized  long getEveningPrayerRemindMillis(Context context) {
        return parseTimeToMillis(getEveningPrayerRemindTime(context));
    }

    /**
     * Lookup order: stored string, then the REMIND_TIME_VERSE remote-config value, then "1600".
     * Remote config is read on every call, so until the user saves a time, the default follows
     * remote config.
     */
    public static synchronized String getDailyVerseRemindTime(Context context) {
        String key = PREF_KEYS.DAILY_VERSE_REMIND.name();
        String defaultTime = RemoteConfig.getInstance().remoteConfig.getString(RemoteConfig.Keys.REMIND_TIME_VERSE.toString());
        if (TextUtils.isEmpty(defaultTime)){
            defaultTime = "1600";
        }
        return context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE).getString(key, defaultTime);
    }

    public static synchronized String getMorningPrayerRemindTime(Context context) {
        String key = PREF_KEYS.MORNING_PRAYER_REMIND.name();
        String defaultTime = RemoteConfig.getInstance().remoteConfig.getString(RemoteConfig.Keys.REMIND_TIME_MORNING_PRAY.toString());
        if (TextUtils.isEmpty(defaultTime)) {
            defaultTime = "0800";
        }
        return context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE).getString(key, defaultTime);
    }

    /**
     * Unlike the verse and morning getters, remote config is skipped when
     * App.isPrayerRemindOffByDefault() is true, and the default becomes "-1". Otherwise the
     * fallback is the remote value, then "1200".
     */
    public static synchronized String getNoonPrayerRemindTime(Context context) {
        String key = PREF_KEYS.NOON_PRAYER_REMIND.name();
        RemoteConfig config = RemoteConfig.getInstance();
        String defaultTime;
        // "-1" leaves the reminder off unless the user set a time
        if (App.isPrayerRemindOffByDefault()) {
            defaultTime = "-1";
        }
        else {
            defaultTime = config.remoteConfig.getString(RemoteConfig.Keys.REMIND_TIME_NOON_PRAY.toString());
            if (TextUtils.isEmpty(defaultTime)) {
                defaultTime = "1200";
            }
        }
        return context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE).getString(key, defaultTime);
    }

    /**
     * Same rule as the noon getter, with REMIND_TIME_EVENING_PRAY and a final fallback of "2000".
     */
    public static synchronized String getEveningPrayerRemindTime(Context context) {
        String key = PREF_KEYS.EVENING_PRAYER_REMIND.name();
        RemoteConfig config = RemoteConfig.getInstance();
        String defaultTime;
        if (App.isPrayerRemindOffByDefault()) {
            defaultTime = "-1";
        }
        else {
            defaultTime = config.remoteConfig.getString(RemoteConfig.Keys.REMIND_TIME_EVENING_PRAY.toString());
            if (TextUtils.isEmpty(defaultTime)) {
                defaultTime = "2000";
            }
        }
        return context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE).getString(key, defaultTime);
    }

    /**
     * After the time is saved, the last-remind time becomes its most recent past occurrence. At
     * 10:00, "0800" gives today 08:00. "1600" gives today 16:00, which is in the future, so one
     * day is subtracted, giving yesterday 16:00. A time equal to now also takes the yesterday
     * branch. An unparsable time such as "-1" gives 0 and leaves the stored last-remind time
     * untouched.
     */
    public static synchronized void setDailyVerseRemindTime(Context context, String time) {
        String key = PREF_KEYS.DAILY_VERSE_REMIND.name();
        context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE).edit().putString(key, time).commit();
        long remindMillis = getDailyVerseRemindMillis(context);
        if (remindMillis > 0) {
            if (remindMillis < System.currentTimeMillis()) {
                setDailyVerseLastRemindTime(context, remindMillis);
            } else {
                setDailyVerseLastRemindTime(context, remindMillis - TimeUnit.DAYS.toMillis(1));
            }
        }
    }

    /**
     * Same rule as setDailyVerseRemindTime, applied to the morning prayer keys.
     */
    public static synchronized void setMorningPrayerRemindTime(Context context, String time) {
        String key = PREF_KEYS.MORNING_PRAYER_REMIND.name();
        context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE).edit().putString(key, time).commit();
        long remindMillis = getMorningPrayerRemindMillis(context);
        if (remindMillis > 0) {
            if (remindMillis < System.currentTimeMillis()) {
                setMorningPrayerLastRemindTime(context, remindMillis);
            } else {
                setMorningPrayerLastRemindTime(context, remindMillis - TimeUnit.DAYS.toMillis(1));
            }
        }
    }

    /**
     * Same rule as setDailyVerseRemindTime, applied to the noon prayer keys.
     */
    public static synchronized void setNoonPrayerRemindTime(Context context, String time) {
        String key = PREF_KEYS.NOON_PRAYER_REMIND.name();
        context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE).edit().putString(key, time).commit();
        long remindMillis = getNoonPrayerRemindMillis(context);
        if (remindMillis > 0) {
            if (remindMillis < System.currentTimeMillis()) {
                setNoonPrayerLastRemindTime(context, remindMillis);
            } else {
                setNoonPrayerLastRemindTime(context, remindMillis - TimeUnit.DAYS.toMillis(1));
            }
        }
    }

    /**
     * Same rule as setDailyVerseRemindTime, applied to the evening prayer keys.
     */
    public static synchronized void setEveningPrayerRemindTime(Context context, String time) {
        String key = PREF_KEYS.EVENING_PRAYER_REMIND.name();
        context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE).edit().putString(key, time).commit();
        long remindMillis = getEveningPrayerRemindMillis(context);
        if (remindMillis > 0) {
            if (remindMillis < System.currentTimeMillis()) {
                setEveningPrayerLastRemindTime(context, remindMillis);
            } else {
                setEveningPrayerLastRemindTime(context, remindMillis - TimeUnit.DAYS.toMillis(1));
            }
        }
    }

    // Parses "HHmm" into today's time in milliseconds; 0 when invalid
    public static synchronized long parseTimeToMillis(String time) {
        // Only the length is checked before parsing. Non-digits make parseInt throw, which the
        // catch turns into 0. Out-of-range digits are not rejected: the lenient default Calendar
        // rolls them over, so "2430" becomes 00:30 on the next day.
        if (!TextUtils.isEmpty(time) && time.length() == 4) {
            try {
                // The calendar starts at the current date and time in the default zone. Zeroing
                // seconds and milliseconds makes one "HHmm" give the same instant all day.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
                calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(2, 4)));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                return calendar.getTimeInMillis();
            } catch (Throwable e) {
                Log.e("RemindPreferences", "", e);
                return 0L;
            }
        } else {
            return 0;
        }
    }

    /**
     * Overwrites the verse last-remind timestamp. The time setters call this with the value they
     * derive.
     */
    public static synchronized void setDailyVerseLastRemindTime(Context context, long mills) {
        context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                .edit()
                .putLong(PREF_KEYS.DAILY_VERSE_LAST_REMIND_TIME.name(), mills)
                .commit();
    }

    public static synchronized void setMorningPrayerLastRemindTime(Context context, long mills) {
        context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                .edit()
                .putLong(PREF_KEYS.MORNING_PRAYER_LAST_REMIND_TIME.name(), mills)
                .commit();
    }

    public static synchronized void setNoonPrayerLastRemindTime(Context context, long mills) {
        context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                .edit()
                .putLong(PREF_KEYS.NOON_PRAYER_LAST_REMIND_TIME.name(), mills)
                .commit();
    }

    public static synchronized void setEveningPrayerLastRemindTime(Context context, long mills) {
        context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                .edit()
                .putLong(PREF_KEYS.EVENING_PRAYER_LAST_REMIND_TIME.name(), mills)
                .commit();
    }

    /**
     * Removes the key instead of writing 0, so a later read gets whatever default that read
     * supplies.
     */
    public static synchronized void clearDailyVerseLastRemindTime(Context context) {
        context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                .edit()
                .remove(PREF_KEYS.DAILY_VERSE_LAST_REMIND_TIME.name())
                .commit();
    }

    public static synchronized void clearMorningPrayerLastRemindTime(Context context) {
        context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                .edit()
                .remove(PREF_KEYS.MORNING_PRAYER_LAST_REMIND_TIME.name())
                .commit();
    }

    public static synchronized void clearNoonPrayerLastRemindTime(Context context) {
        context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                .edit()
                .remove(PREF_KEYS.NOON_PRAYER_LAST_REMIND_TIME.name())
                .commit();
    }

    public static synchronized void clearEveningPrayerLastRemindTime(Context context) {
        context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                .edit()
                .remove(PREF_KEYS.EVENING_PRAYER_LAST_REMIND_TIME.name())
                .commit();
    }

    /**
     * commit() writes synchronously, so the count is on disk before the call returns.
     */
    public static synchronized void setRecommendNotClickCount(Context context, int count) {
        context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                .edit()
                .putInt(PREF_KEYS.RECOMMEND_NOT_CLICK_COUNT.name(), count)
                .commit();
    }

    public static synchronized void resetRecommendNotClickCount(Context context){
        setRecommendNotClickCount(context, 0);
    }

    /**
     * The read and the write both happen under the class lock, so two calls in the same process
     * cannot lose an increment. A missing key counts up from 0.
     */
    public static synchronized void incrementRecommendNotClickCount(Context context){
        int count = context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                .getInt(PREF_KEYS.RECOMMEND_NOT_CLICK_COUNT.name(), 0);
        setRecommendNotClickCount(context, count + 1);
    }
}
