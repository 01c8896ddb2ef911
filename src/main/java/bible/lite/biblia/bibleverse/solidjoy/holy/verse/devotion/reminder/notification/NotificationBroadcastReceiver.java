/*
 * Logs a dismissal event carrying the notification's id when the "notification_cancelled"
 * broadcast arrives.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.EventLogger;

/**
 * Receives the delete intent of a reminder notification and records that it was dismissed.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is dropped without a trace, as is any broadcast that arrives before an
        // EventLogger exists.
        if ("notification_cancelled".equals(intent.getAction()) && EventLogger.getInstance() != null) {
            // An intent without the extra is logged with id 0.
            int notificationId = intent.getIntExtra("notification_id", 0);
            EventLogger.getInstance().logActionEvent("notification_ntf_cancel", String.valueOf(notificationId));
        }
    }
}
