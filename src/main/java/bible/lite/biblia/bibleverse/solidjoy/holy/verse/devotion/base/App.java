/*
 * Starts the application: in onCreate it stores itself and a main-thread Handler in statics,
 * applies the chosen language, records the version with the tracker and builds the purchase
 * repository, and only then starts ads and reminders, which read isVip from that repository. isVip
 * and isPremium are static helpers other screens call; isVip is false while lockManager is still
 * null. The page-time fields and the proxy server live on the one instance reached through
 * getInstance.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Configuration;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import ad.manager.AdLoader2;
import app.analytics.Analytics;
import app.fcm.topic.PushTopicManager;
import app.billing.sku.ProductIds;
import app.config.SilentLogAdapter;
import app.config.ContextConfigurator;
import app.log.CrashLogger;
import app.tracking.AppTracker;
import app.tracking.state.InstallState;
import app.reminder2.ReminderScheduler;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig;
import io.pritador.bible.billing.BillingDataSource;
import io.pritador.bible.purchase.PurchaseRepository;
import kotlinx.coroutines.GlobalScope;

/**
 * The Application: sets the static contexts and does the start-up work the rest of the app relies
 * on.
 */
public class App extends yuku.afw.App implements Configuration.Provider {
    /**
     * Set first thing in onCreate; null before that.
     */
    public static App instance;
    /**
     * Bound to the main looper, so work posted to it runs on the UI thread.
     */
    public static Handler handler;
    /** Started and not yet stopped activities, kept by AppLifecycleCallbacks. */
    public static int activeCount;
    /** The purchase state of the upgrade subscription, for every lock and check. */
    public static PurchaseRepository lockManager;

    public long biblePageTime;
    public long prayerPageTime;
    public long versePageTime;
    public long devotionPageTime;
    public long homePageTime;
    /** The local caching proxy the audio player streams through; made on first use (newProxyServer). */
    public HttpProxyCacheServer proxyServer;

    public static App getInstance() {
        return instance;
    }

    public static boolean isInForeground() {
        return activeCount > 0;
    }

    /** Premium answers come from the purchases; a user is unpaid until the store owns a subscription. */
    public static boolean isVip() {
        // False before onCreate has built lockManager; otherwise it is whatever the billing source
        // reports for the sku list.
        return lockManager != null && lockManager.getBillingDataSource().isPurchased(ProductIds.INSTANCE.getSkuList());
    }

    /**
     * The free-trial offer is on: an unpaid user, the offer switched on in the remote config, and
     * the app in use for at least its number of days.
     */
    public static boolean isPremium() {
        RemoteConfig config = RemoteConfig.getInstance();
        // All three must hold: isVip false, the config switch on, and at least
        // getRunDaysToShowFreeTry days since first run; with 3 configured days, day 2 gives false
        // and day 3 true.
        return !isVip() && config.isShowFreeTryItem()
                && InstallState.getDaysSinceFirstRun() >= config.getRunDaysToShowFreeTry();
    }

    /** Told of each new upgrade subscription. */
    public static void onPurchased(String sku) {
        CrashLogger.log("purchased: " + sku);
    }

    public HttpProxyCacheServer newProxyServer() {
        // Each call builds a new server; keeping one in proxyServer is left to the caller.
        return new HttpProxyCacheServer(this);
    }

    public static boolean isPrayerRemindOffByDefault() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // the language chosen in the settings
        ContextConfigurator.apply(this);
        app.cache.CacheManager.context = this;
        handler = new Handler(Looper.getMainLooper());
        // An empty name and zero code remain if the package lookup fails, so the tracker is still
        // initialised.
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
        Logger.addLogAdapter(new SilentLogAdapter());
        // Built before AdLoader2.init; if it came later, isVip would still be false there and a
        // paying user would be set up for ads.
        lockManager = new PurchaseRepository(new BillingDataSource(this, GlobalScope.INSTANCE));
        // Each placement's ad module is read from the remote config; a paying user loads none.
        AdLoader2.init(this, isVip(), RemoteConfig.getInstance(), null);
        // The reminder alarm; a start after a reboot (BootCompleteReceiver) arms it again.
        Analytics.rescheduleReminders(this);
        ReminderScheduler.instance.scheduleDelayedCheck();
        PushTopicManager.INSTANCE.updateTopicSubscriptions();
    }

    /** WorkManager starts on demand, the first time the reminders schedule work, with this. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Default settings only; nothing is customised.
        return new Configuration.Builder().build();
    }

    public static final class GsonWrapper {
        public static final GsonWrapper INSTANCE = new GsonWrapper();
        public final Gson gson = new Gson();

        private GsonWrapper() {
        }
    }
}
