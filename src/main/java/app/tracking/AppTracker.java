/*
 * Holds the app channel and debug flag and, in init, records install facts, then creates the
 * analytics and referrer objects in the order they depend on. First-run time and version code go
 * into the app_start_time preferences and are copied into InstallState's static fields.
 * EventLogger then reads InstallState and this channel, and ReferrerTracker needs that EventLogger
 * to exist.
 */
package app.tracking;

import android.app.Application;
import android.content.SharedPreferences;

import app.analytics.EventLogger;
import app.tracking.referrer.ReferrerTracker;
import app.tracking.state.AppLifecycleCallbacks;
import app.tracking.state.InstallState;

/**
 * Records install info and sets up analytics and referrer tracking.
 */
public final class AppTracker {
    public static final Companion companion = new Companion();
    /**
     * Volatile, so the double-checked lock below publishes a fully built instance; the Companion
     * object serves as the lock.
     */
    public static volatile AppTracker instance;
    public static AppTracker getInstance() {
        Companion lock = companion;
        AppTracker appTracker = instance;
        if (appTracker == null) {
            synchronized (lock) {
                appTracker = instance;
                if (appTracker == null) {
                    appTracker = new AppTracker();
                    instance = appTracker;
                }
            }
        }
        return appTracker;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public String channel = "";
    public boolean debugMode;

    public final void init(Application application, String versionName, int versionCode, String channel, boolean debug) {
        debugMode = debug;
        // Set before EventLogger is built, since its constructor and FirebaseHelper read channel
        // and debugMode.
        this.channel = channel;
        long nowMillis = System.currentTimeMillis();
        InstallState.currentVersionCode = versionCode;
        try {
            SharedPreferences prefs = application.getSharedPreferences("app_start_time", 0);
            String firstRunTimeStr = prefs.getString("pref_key_first_run_milli_sec", "NotSetYet");
            InstallState.firstRunVersionCode = prefs.getInt("pref_key_first_run_version_code", 0);
            // The NotSetYet default marks a first launch; the current time is then saved as a
            // decimal millisecond string, which later launches parse back with Long.parseLong.
            if (firstRunTimeStr.equals("NotSetYet")) {
                InstallState.isFirstRun = true;
                InstallState.installTimeMillis = System.currentTimeMillis();
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("pref_key_first_run_milli_sec", String.valueOf(Long.valueOf(InstallState.installTimeMillis)));
                edit.commit();
            } else {
                InstallState.isFirstRun = false;
                InstallState.installTimeMillis = Long.parseLong(firstRunTimeStr);
            }
            // A stored code of 0 or less means none was saved, so the current version code is
            // recorded once.
            if (InstallState.firstRunVersionCode <= 0) {
                InstallState.firstRunVersionCode = InstallState.currentVersionCode;
                SharedPreferences.Editor edit2 = prefs.edit();
                edit2.putInt("pref_key_first_run_version_code", InstallState.firstRunVersionCode);
                edit2.commit();
            }
        } catch (Exception e) {
            // A parse failure is only printed, and the remaining setup still runs.
            e.printStackTrace();
        }
        application.registerActivityLifecycleCallbacks(AppLifecycleCallbacks.instance);
        synchronized (EventLogger.class) {
            if (EventLogger.instance == null) {
                EventLogger.instance = new EventLogger(application);
            }
        }
        // Unlike EventLogger, a new ReferrerTracker replaces the old one on every init call.
        synchronized (ReferrerTracker.class) {
            ReferrerTracker.instance = new ReferrerTracker(application);
        }
    }

    private AppTracker() {
    }
}
