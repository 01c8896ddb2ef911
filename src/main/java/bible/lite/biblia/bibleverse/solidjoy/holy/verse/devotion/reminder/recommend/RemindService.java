/*
 * Runs one reminder at a time as a foreground service. onStartCommand checks the extras, goes
 * foreground, takes a partial wake lock limited to 10 minutes and hands the work to a
 * RemindThread. stopReminder undoes this and clears the running flag so the next start is
 * accepted.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import app.remind.RemindThread;
import app.notify.NotificationHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.RemindType;

import app.log.CrashLogger;

public class RemindService extends Service {
    public static final int DEFAULT_VALUE = 0;
    public boolean running;
    public PowerManager.WakeLock wakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start that lacks either extra, or arrives while a reminder is running, does nothing.
        if (intent != null && intent.hasExtra("remind_type") && intent.hasExtra("show_recommend")
                && !running) {
            RemindType remindType = (RemindType) intent.getSerializableExtra("remind_type");
            boolean showRecommend = intent.getBooleanExtra("show_recommend", true);
            // A null type returns before running is set, so a later valid start still proceeds.
            if (remindType == null) {
                return super.onStartCommand(intent, flags, startId);
            }
            // Set before going foreground so any further start is ignored until stopReminder
            // clears it.
            running = true;
            startForeground(116,
                    NotificationHelper.buildForegroundNotification(this));
            synchronized (this) {
                // An existing lock is kept; a new one times out after 10 minutes even if
                // stopReminder never runs.
                if (wakeLock == null){
                    try {
                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "remind_service");
                        wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                    } catch (Throwable e) {
                        CrashLogger.logException(e, "");
                    }
                }
            }
            new RemindThread(this, this, remindType, showRecommend).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void stopReminder(RemindService service) {

        // Uses the same monitor as the wake lock block in onStartCommand, so creating and
        // releasing the lock never interleave.
        synchronized (service) {
            if (service.wakeLock != null) {
                try {
                    if (service.wakeLock.isHeld()) service.wakeLock.release();
                } catch (Throwable e) {
                    CrashLogger.logException(e, "");
                }
                // Nulled so the next start acquires a fresh lock.
                service.wakeLock = null;
            }
        }
        service.stopForeground(true);
        service.stopSelf();
        // Cleared last, after stopSelf, which lets a new start command run a reminder again.
        service.running = false;
    }
}
