/*
 * Abstract activity that shows recommendation cards opened from a notification. Subclasses build
 * the screen through setupViews and showTitle. Intent extras supply the notification id, the
 * notification type, a title and a CardModel list, and onNewIntent reloads them. Lifecycle
 * callbacks log analytics events labelled from the id and type, with durations measured from
 * onCreate or the latest onStart. onStart registers with EventBus, the network monitor strategy
 * and a home-key receiver, and onStop undoes each registration, so the two calls must stay paired.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;

import androidx.annotation.Keep;

import app.analytics.EventLogger;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import app.remind.NetworkMonitor;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;
import app.ui.drawer.ActivityLifecycleDispatcher;

import app.log.CrashLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class RecommendBaseActivity extends BaseActivity {

    /**
     * Read from the "notification_id" and "notification_type" extras, defaulting to 0. logEvent
     * maps them to the action and label parameters.
     */
    public int notificationId, notificationType;
    public Handler handler;
    /**
     * Chooses which event onDestroy logs; it is false unless set.
     */
    public boolean hasPendingIntent ;

    /**
     * createTime is set once in onCreate and startTime on every onStart. Destroy durations count
     * from creation, while hide and home durations count from the latest start.
     */
    public long createTime, startTime;

    public ActivityLifecycleDispatcher lifecycleTracker;

    /**
     * displayManager is assigned only on API 20 and up, so it is null below that. isScreenActive
     * checks the same version before using it.
     */
    public DisplayManager displayManager;
    public PowerManager powerManager;
    public KeyguardManager keyguardManager;

    public abstract void setupViews();
    public abstract void showTitle(String title);

    public NetworkMonitor networkMonitor;
    public HomeWatcherReceiver homeWatcherReceiver;

    public ArrayList<CardModel> cardModels;

    /**
     * On API 20 and up, a display that is on or in an unknown state means active, and otherwise
     * the answer is false. If that check throws, or the API level is older,
     * PowerManager.isScreenOn decides. If that also throws, the answer is true.
     */
    public boolean isScreenActive() {
        boolean screenOn;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                for(Display display : displayManager.getDisplays()) {
                    if (display.getState() == Display.STATE_ON || display.getState() == Display.STATE_UNKNOWN) {
                        return true;
                    }
                }

                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            screenOn = powerManager.isScreenOn();
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }

        if (screenOn) {
            return true;
        }

        return false;
    }

    /**
     * Example: id 113 with type 4 logs action "prayer" and label "noon". Id 111 gives "verse" with
     * no label, and any other id gives "other". Duration is added only when above 0, so the create
     * and show events carry none. Lock falls back to false if the keyguard call throws.
     */
    public void logEvent(String event, long duration, boolean includingDeviceState) {
        Bundle params = new Bundle();
        if (notificationId == 111) {
            params.putString("action", "verse");
        } else if (notificationId == 113) {
            params.putString("action", "prayer");
            if (notificationType == 1) {
                params.putString("label", "morning");
            } else if (notificationType == 4){
                params.putString("label", "noon");
            } else if (notificationType == 2){
                params.putString("label", "evening");
            }
            else {
                params.putString("label", "other");
            }
        } else {
            params.putString("action", "other");
        }
        if (includingDeviceState) {
            boolean lock = false;
            try {
                lock = keyguardManager.inKeyguardRestrictedInputMode();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            params.putBoolean("lock", lock);
            params.putBoolean("screen", isScreenActive());
        }
        if (duration > 0) {
            params.putLong("duration", duration);
        }
        EventLogger.getInstance().logEvent(event, params);
    }

    /**
     * setupViews runs before readIntentExtras so that showTitle has views to fill. The system
     * services are fetched before the create event so that its lock and screen values come from
     * them rather than from the catch fallbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleTracker = new ActivityLifecycleDispatcher();
        setupViews();
        readIntentExtras();

        handler = new Handler();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            displayManager = (DisplayManager)getSystemService(Context.DISPLAY_SERVICE);
        }

        powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        CrashLogger.log(BaseActivity.TAG, "onCreate");
        networkMonitor = new NetworkMonitor(this);
        createTime = System.currentTimeMillis();
        logEvent("recommend_create", 0, true);
        lifecycleTracker.dispatchCreate(this);
    }

    /**
     * Also called from onNewIntent. A missing title leaves the current one shown, but cardModels
     * is replaced and becomes null if the "dataSet" extra is absent.
     */
    public void readIntentExtras() {
        notificationId = getIntent().getIntExtra("notification_id", 0);
        notificationType = getIntent().getIntExtra("notification_type", 0);

        String title = getIntent().getStringExtra("title");
        if (title != null) {
            showTitle(title);
        }

        cardModels = getIntent().getParcelableArrayListExtra("dataSet");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CrashLogger.log(BaseActivity.TAG, "onDestroy");
        if (hasPendingIntent) {
            logEvent("recommend_dst_with_p", System.currentTimeMillis() - createTime, false);
        } else {
            logEvent("recommend_dst_not_p", System.currentTimeMillis() - createTime, false);
        }
        lifecycleTracker.dispatchDestroy(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // readIntentExtras reads getIntent(), so the new intent must be installed first or the old
        // extras would be read again.
        setIntent(intent);
        readIntentExtras();
        CrashLogger.log(BaseActivity.TAG, "onNewIntent");
    }

    @Override
    public void onPause() {
        super.onPause();
        CrashLogger.log(BaseActivity.TAG, "onPause");
        lifecycleTracker.dispatchPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        CrashLogger.log(BaseActivity.TAG, "onResume");
        lifecycleTracker.dispatchResume(this);
    }

    /**
     * Each start creates a fresh HomeWatcherReceiver and registers it. Without the matching
     * onStop, the old receiver, the EventBus subscription and the strategy would stay registered.
     */
    @Override
    public void onStart() {
        super.onStart();
        CrashLogger.log(BaseActivity.TAG, "onStart");
        startTime = System.currentTimeMillis();
        logEvent("recommend_show", 0, false);
        EventBus.getDefault().register(this);
        networkMonitor.strategy.register();
        networkMonitor.notifyConnectivity();

        lifecycleTracker.dispatchStart(this);

        homeWatcherReceiver = new HomeWatcherReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcherReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        CrashLogger.log(BaseActivity.TAG, "onStop");
        if (homeWatcherReceiver != null) {
            // unregisterReceiver throws when the receiver is not registered. Catching it lets
            // onStop still unregister the strategy, unregister from EventBus and log.
            try {
                unregisterReceiver(homeWatcherReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The network strategy and EventBus are released even if unregistering the receiver failed
        // above.
        networkMonitor.strategy.unregister();
        EventBus.getDefault().unregister(this);
        // Measures visible time from the most recent onStart.
        logEvent("recommend_hide", System.currentTimeMillis() - startTime, false);

        lifecycleTracker.dispatchStop(this);
    }

    @Keep
    public void onEventMainThread(NetworkMonitor.ConnectivityEvent event) {
    }

    // Logs when the user leaves via the home key
    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Only the "homekey" reason is logged; other reasons for closing system dialogs
                // are ignored.
                if (TextUtils.equals("homekey", reason)) {
                    logEvent("recommend_home", System.currentTimeMillis() - startTime, false);
                }
            }
        }
    }
}
