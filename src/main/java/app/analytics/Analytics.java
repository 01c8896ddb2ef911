/*
 * Static helpers that work over preferences, the reminder alarm and the devotion repository.
 * rescheduleReminders picks the earliest enabled reminder time, arms one broadcast alarm for it
 * and re-enqueues the polling fallback. onTimedAlarm calls it again, so each firing arms the next
 * time. The devotion-sites request body combines the repository's subscriptions with the last-read
 * ids that saveLastReadIds stores. loadCurrentVersion copies a saved version choice into
 * DevotionHelper's current fields.
 */
package app.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import androidx.core.app.AlarmManagerCompat;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.RemindPreferences;
import java.util.concurrent.TimeUnit;

import app.reminder2.ReminderScheduler;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.CrashLogger;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;

import app.prefs.AppPrefs;
import app.preset.source.SelectedVersionEntry;
import app.settings.util.DevotionHelper;
import io.pritador.daily_devotion.R;
import yuku.afw.App;

/**
 * App-wide helpers for sharing, event logging and the chosen Bible version.
 */
public class Analytics {
    /**
     * Preference key under which saveLastReadIds stores, and getLastReadIds reads back, the JSON
     * array sent as lastReadIds.
     */
    private static final String LAST_READ_IDS = "devotion_last_read_ids";

    /** Offers the text to the apps that share plain text. */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.z5));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so a service or application context gets the flag.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Logs an event with a label. */
    public static void logEvent(Context context, String event, String label) {
        EventLogger logger = EventLogger.getInstance();
        // Without a logger instance the event is dropped with no error.
        if (logger != null) {
            logger.logActionEvent(event, label);
        }
    }

    /** Logs a search typed on a screen. */
    public static void onSearchSubmitted(Context context) {
        // The label is the simple class name of the passed context, so each screen reports its own
        // class.
        logEvent(context, "search", context.getClass().getSimpleName());
    }

    /** The reminder alarm's broadcast, which DailyNotificationReceiver receives. */
    public static final String TIMED_ALARM = "io.pritador.daily_devotion.TIMED_ALARM";

    /**
     * Arms the reminder alarm at the next of the four reminder times (each "HHmm" of
     * RemindPreferences; off ones are left out), or clears it when all are off; and keeps the
     * periodic reminder check enqueued.
     */
    public static void rescheduleReminders(Context context) {
        long now = System.currentTimeMillis();
        long next = 0;
        long[] times = {RemindPreferences.getDailyVerseRemindMillis(context),
                RemindPreferences.getMorningPrayerRemindMillis(context),
                RemindPreferences.getNoonPrayerRemindMillis(context),
                RemindPreferences.getEveningPrayerRemindMillis(context)};
        // Keeps the smallest upcoming time, and 0 or below means a reminder is off. A time already
        // past moves one day on: at 09:00 with times 08:00 and 12:00, the first becomes tomorrow's
        // 08:00 and today's 12:00 wins.
        for (long time : times) {
            if (time <= 0) {
                continue;
            }
            if (time <= now) {
                time += TimeUnit.DAYS.toMillis(1);
            }
            // next stays 0 until an enabled time is seen, so after the loop 0 means every reminder
            // is off.
            if (next == 0 || time < next) {
                next = time;
            }
        }
        // Arming and cancelling build this same intent with request code 0, so cancel finds the
        // alarm an earlier call armed.
        Intent intent = new Intent(TIMED_ALARM).setPackage(context.getPackageName());
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (next == 0) {
            alarmManager.cancel(alarm);
        } else {
            // setAndAllowWhileIdle lets the alarm fire while the device idles; only the earliest
            // time is armed.
            AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, next, alarm);
        }
        // the periodic fallback check, for times the alarm is missed
        ReminderScheduler.instance.schedulePolling(context);
    }

    /** The reminder alarm went off: logged, and the alarm armed for the next reminder time. */
    public static void onTimedAlarm(Context context) {
        logEvent(context, "timed_alarm", "reminder");
        rescheduleReminders(context);
    }

    /**
     * Makes the version saved in the settings the current one; nothing changes when no saved
     * version is among the active ones.
     */
    public static void loadCurrentVersion() {
        // The saved value may be a version's name or its label. With nothing saved, the current
        // version is left as it is.
        String saved = AppPrefs.getString(App.context.getString(R.string.sq));
        if (saved == null) {
            return;
        }
        List<SelectedVersionEntry> versions = DevotionHelper.getRepository().getVersions();
        for (SelectedVersionEntry entry : versions) {
            // The first active entry that matches either way wins; inactive entries are skipped
            // even when they match.
            if (entry.isActive() && (saved.equals(entry.getName()) || saved.equals(entry.label))) {
                DevotionHelper.currentSource = entry.getDataFile();
                DevotionHelper.currentName = entry.getName();
                return;
            }
        }
    }

    /**
     * The body of the devotion-sites request: the followed site ids ("subscribed") and, once a
     * site's list was read, the newest id seen of each site ("lastReadIds": [{siteId, lastId}]),
     * from which the server marks the sites that have newer devotions.
     */
    public static String getRequestJson(Context context) {
        JSONObject body = new JSONObject();
        try {
            // subscribed is put first, so a stored lastReadIds string that is not valid JSON
            // throws after it, and the body still carries the subscriptions.
            body.put("subscribed", new JSONArray(DevotionHelper.getRepository().getSubscribedSites()));
            String lastReadIds = getLastReadIds(context);
            if (!lastReadIds.isEmpty()) {
                body.put("lastReadIds", new JSONArray(lastReadIds));
            }
        } catch (JSONException e) {
            CrashLogger.logException(e, "request json");
        }
        return body.toString();
    }

    /** The stored JSON array of {siteId, lastId}, or "" when none is stored. */
    public static String getLastReadIds(Context context) {
        String ids = AppPrefs.getString(LAST_READ_IDS);
        // Null becomes "" so callers can test isEmpty without a null check.
        return ids == null ? "" : ids;
    }

    /**
     * Replaces the stored array whole; getRequestJson parses it back as a JSONArray.
     */
    public static void saveLastReadIds(Context context, String json) {
        AppPrefs.putString(LAST_READ_IDS, json);
    }

    /** The looping background music of the prayer page, on the content server. */
    public static String getPrayerAudioUrl(Context context) {
        String base = BaseRetrofit.getBaseUrl();
        // A slash is added only when the base lacks one, so a base with or without a trailing
        // slash gives the same address.
        return (base.endsWith("/") ? base : base + "/") + "audio/prayer.wav";
    }

    public static boolean hasPrayerAudio(Context context) {
        return !android.text.TextUtils.isEmpty(getPrayerAudioUrl(context));
    }

    /** Whether the prayer page starts its music by itself (prefs "bibble", prayer_audio_on). */
    public static void setPrayerAudioOn(Context context, boolean on) {
        // Stored in the "bibble" preferences file, not through AppPrefs.
        context.getSharedPreferences("bibble", Context.MODE_PRIVATE).edit().putBoolean("prayer_audio_on", on).apply();
    }
}
