/*
 * A foreground service that keeps one stored devotion on show as its foreground notification and
 * steps through the Devotion table by id. onStartCommand starts a DevotionLoadTask when the
 * service is allowed to run and arms periodicCheck, which reruns every five minutes on the main
 * thread. Each check loads only after the remotely configured number of minutes has passed since
 * the last one was shown. The task reads the last shown id from PersisterPreference, fetches the
 * next row or starts over at the first, and showBean saves that id and time and swaps the
 * foreground notification. The loading flag prevents overlapping loads, and onDestroy starts the
 * service again while it is still allowed.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.persister;

import static bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.persister.PersisterPreference.PREF_KEYS.LAST_SHOWED_DEVOTION_ID;
import static bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.persister.PersisterPreference.PREF_KEYS.LAST_SHOWED_TIMESTAMP;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig;
import app.storage.db.BibleDbHelper;
import app.storage.db.DevotionDao;
import app.notify.NotificationHelper;

import com.fw.basemodules.utils.OmAsyncTask;

import io.pritador.daily_devotion.R;

import java.util.concurrent.TimeUnit;

import app.reminder2.ReminderScheduler;

import app.prefs.AppPrefs;

import app.log.CrashLogger;

import yuku.afw.App;

public class PersisterService extends Service {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Set in onPreExecute and cleared in onPostExecute; while true, neither onStartCommand nor
     * periodicCheck starts another load.
     */
    public boolean loading = false;
    /**
     * Bound to the main looper, so periodicCheck always runs on the main thread whichever thread
     * scheduled it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable periodicCheck = new Runnable() {
        @Override
        public void run() {
            if (shouldRunPersister()) {
                boolean shownRecently = true;
                Context context = App.context;
                long lastShowedTimestamp;
                synchronized (PersisterPreference.class) {
                    long now = System.currentTimeMillis();
                    synchronized (PersisterPreference.class) {
                        // A missing timestamp reads as 0, so the elapsed time is huge and a load
                        // follows at once.
                        lastShowedTimestamp = PersisterPreference.getPreferences(context).getLong(LAST_SHOWED_TIMESTAMP.name(), 0);
                    }
                    lastShowedTimestamp = now - lastShowedTimestamp;
                    long persisterUpdateInt = TimeUnit.MINUTES.toMillis(RemoteConfig.getInstance().remoteConfig
                            .getLong(RemoteConfig.Keys.MINUTES_TO_UPDATE_PERSISTER.toString()));
                    // Example: with the remote value at 60 minutes (3,600,000 ms) and the last
                    // devotion shown 30 minutes ago, shownRecently is true and no load starts on
                    // this check.
                    shownRecently = lastShowedTimestamp < persisterUpdateInt;
                }
                // refresh only once the remotely configured interval has passed
                if (!shownRecently && !loading) {
                    new DevotionLoadTask().execute(new Void[0]);
                }
                // Re-arms itself, so the check keeps recurring every five minutes while the
                // service lives.
                scheduleCheck();
            } else {
                // Checks keep running even when the service is not allowed, so they resume loading
                // once the remote switch or user setting allows it again; meanwhile the foreground
                // notification is removed.
                scheduleCheck();
                try {
                    PersisterService.this.stopForeground(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Any action other than "stop_persister" counts as a start in onStartCommand.
     */
    public static Intent createStartIntent(Context context) {
        Intent intent = new Intent(context, PersisterService.class);
        intent.setAction("start_persister");
        return intent;
    }

    public final boolean shouldRunPersister() {
        // Requires the remote stop switch to be off and the user setting keyed by string resource
        // tv to be true, which is its default when unset.
        return !RemoteConfig.getInstance().isStopPersisterService() && AppPrefs.getBoolean(App.context.getString(R.string.tv), true);
    }

    public final void scheduleCheck() {
        // Removing first keeps a single pending check, so calling this from several places never
        // doubles the rate.
        handler.removeCallbacks(periodicCheck);
        handler.postDelayed(periodicCheck, TimeUnit.MINUTES.toMillis(5));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The service starts itself as a foreground service on Android O and later, with
            // failures only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(getApplicationContext(), PersisterService.class));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Id 117 is reused by showBean, so the devotion notification replaces this placeholder
            // instead of adding a second one.
            startForeground(117, NotificationHelper.buildForegroundNotification(this));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CrashLogger.log("PersisterService onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // this will be run everytime startService(intent) is called, even when the service is already started.
        CrashLogger.log("PersisterService onStartCommand");
        // A null intent is what a sticky service receives when the system restarts it, and it is
        // treated as a start.
        if (shouldRunPersister() && (intent == null || !"stop_persister".equals(intent.getAction()))) {
            // When a load is already running, this call neither starts a task nor reschedules the
            // check.
            if (!loading) {
                new DevotionLoadTask().execute(new Void[0]);
                scheduleCheck();
            }
            return START_STICKY;
        }
        // The stop path cancels the pending check and drops foreground state but does not call
        // stopSelf.
        handler.removeCallbacks(periodicCheck);
        try {
            stopForeground(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(periodicCheck);
        // Starts the service again after it is destroyed, as long as the remote switch and user
        // setting still allow it.
        if (shouldRunPersister()) {
            Intent intent = new Intent(getApplicationContext(), PersisterService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
        CrashLogger.log("PersisterService onDestroy");
    }

    public class DevotionLoadTask extends OmAsyncTask {
        @Override
        public void onPreExecute() {
            loading = true;
            ReminderScheduler.instance.refreshIfStale(PersisterService.this);
        }

        @Override
        public Object doInBackground(Object[] params) {
            Context context = PersisterService.this.getApplicationContext();
            int lastShowedDevotionId;
            synchronized (PersisterPreference.class) {
                // A stored id of 0, the default, skips the next-row query and goes straight to the
                // first devotion.
                lastShowedDevotionId = PersisterPreference.getPreferences(context).getInt(LAST_SHOWED_DEVOTION_ID.name(), 0);
            }
            DevotionDao devotionDao;
            // The DAO is fetched while holding the BibleDbHelper class lock.
            synchronized (BibleDbHelper.class) {
                devotionDao = BibleDbHelper.getInstance().devotionDao;
            }
            // Locking on the shared DAO keeps both queries from interleaving with other
            // users of it.
            synchronized (devotionDao) {
                // the devotion following the last shown one
                if (lastShowedDevotionId > 0) {
                    Cursor cursor = null;
                    try {
                        // Example: with last id 5 this selects rows with id greater than 5,
                        // ordered by id and limited to 1, so the row with the next higher id comes
                        // back.
                        cursor = devotionDao.helper.getReadableDatabase()
                                .query("Devotion", null, "id>?", new String[]{String.valueOf(lastShowedDevotionId)},
                                        null, null, "id", "1");
                        // No row means the last shown devotion was the highest id, so the code
                        // falls through and wraps to the first.
                        if (cursor.moveToFirst()) {
                            return devotionDao.readBean(cursor);
                        }
                    } catch (Throwable e) {
                        // Errors are only printed, so the first-row query below still runs.
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // otherwise start over from the first devotion
                Cursor cursor = null;
                try {
                    cursor = devotionDao.helper.getReadableDatabase()
                            .query("Devotion", null, null, null, null, null, "id", "1");
                    if (cursor.moveToFirst()) {
                        return devotionDao.readBean(cursor);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reached when the table is empty or both queries fail.
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            DevotionBean devotionBean = (DevotionBean) result;
            // A null result leaves the current notification and stored id as they were, but
            // loading is still cleared.
            if (devotionBean != null) {
                Context appContext = PersisterService.this.getApplicationContext();
                PersisterService.this.showBean(appContext, devotionBean);
            }
            loading = false;
        }

    }

    /**
     * Records the devotion as shown and puts it in the foreground notification; its id is where
     * the next load continues.
     */
    private void showBean(Context appContext, DevotionBean bean) {
        int idx = bean.getId();
        long now = System.currentTimeMillis();
        synchronized (PersisterPreference.class) {
            SharedPreferences.Editor editor = PersisterPreference.getPreferences(appContext).edit();
            editor.putInt(LAST_SHOWED_DEVOTION_ID.name(), idx)
                    .putLong(LAST_SHOWED_TIMESTAMP.name(), now)
                    .commit();
        }
        try {
            Notification noti = NotificationHelper.buildDevotionNotification(getApplicationContext(), bean);
            startForeground(117, noti);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
