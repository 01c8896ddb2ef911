package app.reminder2;

import android.content.Context;
import android.os.Handler;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig;

import io.pritador.bible.remind.PollingWorker;

import java.util.concurrent.TimeUnit;

import app.reminder.RemindNotifier;

public final class ReminderScheduler {
    public static final ReminderScheduler instance = new ReminderScheduler();

    /**
     * Epoch milliseconds of the last service start. Zero means none yet, so the first call always
     * starts it.
     */
    public static long lastRunMillis;

    /** Starts the reminder service, at most once per second. */
    public final synchronized void refreshIfStale(final Context appContext) {
        final long nowMillis = System.currentTimeMillis();
        // A clock moved backwards also counts as stale, so a clock change never blocks restarts
        // for long.
        if (nowMillis < lastRunMillis || nowMillis - lastRunMillis > 1000) {
            // Run at most once per second.
            lastRunMillis = nowMillis;

            RemindNotifier.getInstance().startRemindService(appContext, true);
        }
    }

    /** Schedules the trigger to run after 11 minutes, cancelling any previously scheduled run first. */
    public final void scheduleDelayedCheck() {
        try {
            final Handler h = App.handler;
            // Removing first leaves at most one pending run, however often this is called.
            h.removeCallbacks(ReminderTrigger.instance);
            h.postDelayed(ReminderTrigger.instance, TimeUnit.MINUTES.toMillis(11));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Enqueues the periodic polling work, with the intervals taken from the remote config. It is
     * one unique work: a work already enqueued is kept.
     */
    public final void schedulePolling(final Context appContext) {
        try {
            long duration = RemoteConfig.getInstance().remoteConfig.getLong(RemoteConfig.Keys.WORK_REPEAT_INTERVAL.toString());
            // A missing or non-positive interval falls back to 17 minutes.
            if (duration <= 0) duration = 17;
            long flexDuration = RemoteConfig.getInstance().remoteConfig.getLong(RemoteConfig.Keys.WORK_FLEX_TIME_INTERVAL.toString());
            // A flex of zero is kept; only a negative flex becomes 15 minutes.
            if (flexDuration < 0) flexDuration = 15;
            final PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(PollingWorker.class, duration, TimeUnit.MINUTES, flexDuration, TimeUnit.MINUTES)
                    .build();
            WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(PollingWorker.class.getName(),
                    ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
