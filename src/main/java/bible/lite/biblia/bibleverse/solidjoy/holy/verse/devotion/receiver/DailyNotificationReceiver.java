/*
 * Reacts to every broadcast it receives. It logs the arrival, and only intents whose action equals
 * Analytics.TIMED_ALARM go to Analytics.onTimedAlarm. Then, for any action, it calls
 * ReminderScheduler.instance.refreshIfStale.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.reminder2.ReminderScheduler;

import app.analytics.Analytics;

import app.log.CrashLogger;

public class DailyNotificationReceiver extends BroadcastReceiver {

    public static final int DEFAULT_REQUEST_CODE = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        CrashLogger.log("DailyRemind Receiver onReceive...");
        if (Analytics.TIMED_ALARM.equals(intent.getAction())) {
            Analytics.onTimedAlarm(context);
        }
        // This runs whatever the action is, so a broadcast that is not the timed alarm still
        // reaches the scheduler.
        ReminderScheduler.instance.refreshIfStale(context);
    }
}
