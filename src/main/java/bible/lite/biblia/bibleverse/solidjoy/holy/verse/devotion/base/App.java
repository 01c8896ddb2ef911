package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import app.config.AppConfig;
import app.tracking.AppTracker;

/**
 * The Application: sets the static contexts and does the start-up work the rest of the app relies
 * on.
 */
public class App extends yuku.afw.App {
    public static App instance;
    public static Handler handler;
    /** Started and not yet stopped activities, kept by AppLifecycleCallbacks. */
    public static int activeCount;

    public long biblePageTime;
    public long prayerPageTime;
    public long versePageTime;
    public long devotionPageTime;
    public long homePageTime;

    public static App getInstance() {
        return instance;
    }

    public static boolean isInForeground() {
        return activeCount > 0;
    }

    /** Premium answers come from the purchases; a user is unpaid until a purchase is recorded. */
    public static boolean isVip() {
        return false;
    }

    public static boolean isPrayerRemindOffByDefault() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        app.cache.CacheManager.context = this;
        handler = new Handler(Looper.getMainLooper());
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppTracker.getInstance().init(this, versionName, versionCode, "", false);
        Logger.addLogAdapter(new AppConfig());
    }

    public static final class GsonWrapper {
        public static final GsonWrapper INSTANCE = new GsonWrapper();
        public final Gson gson = new Gson();

        private GsonWrapper() {
        }
    }
}
