/*
 * Wraps Firebase Remote Config as the app's ConfigProvider: one lazily created shared instance
 * sets a one-hour minimum fetch interval and in-app defaults, then offers typed reads of
 * parameters named by the Keys enum. The "user_type" parameter is copied into an analytics user
 * property once at construction and again after each successful fetchConfig. The getters return
 * whatever values are active when called and do not wait for a fetch.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config;

import android.util.Log;

import androidx.annotation.Keep;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.pritador.daily_devotion.R;

import ad.manager.ConfigProvider;
import app.analytics.EventLogger;

public class RemoteConfig implements ConfigProvider {
    public static RemoteConfig instance;
    public FirebaseRemoteConfig remoteConfig;

    /**
     * Synchronized so two threads making the first call cannot both see null and build separate
     * instances.
     */
    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public RemoteConfig() {
        // The fallback path needs App.instance to be set already, because it is handed to
        // FirebaseApp.initializeApp.
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // initialize Firebase first when no default FirebaseApp exists yet
            FirebaseApp.initializeApp(App.instance);
            remoteConfig = FirebaseRemoteConfig.getInstance();
        }

        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        // Both settings calls return tasks that are not awaited, so the read below runs without
        // waiting for them.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // set analytics user property
        EventLogger eventLogger = EventLogger.getInstance();
        // Keys.toString yields the parameter name, so USER_TYPE reads "user_type".
        String userType = remoteConfig.getString(Keys.USER_TYPE.toString());
        eventLogger.helper.analytics.setUserProperty("user_type", userType);
    }

    public synchronized void fetchConfig() {
        // The Boolean result only says whether new values were activated; isSuccessful is the
        // check for whether the fetch itself worked.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    Log.d("RemoteConfig", "Fetch Succeeded");

                    // set analytics user property
                    synchronized (RemoteConfig.this) {
                        EventLogger eventLogger = EventLogger.getInstance();
                        String userType = remoteConfig.getString(Keys.USER_TYPE.toString());
                        eventLogger.helper.analytics.setUserProperty("user_type", userType);
                    }
                } else {
                    // On failure the active values and the user property stay as they were.
                    Log.d("RemoteConfig", "Fetch Failed");
                }
            }
        });
    }





    public long getRunDaysToShowFreeTry(){
        // Firebase's getLong returns 0 when the key has neither a fetched nor a default value.
        return remoteConfig.getLong(Keys.RUN_DAYS_TO_SHOW_FREE_TRY.toString());
    }


    public boolean isShowFreeTryItem() {
        // Firebase's getBoolean returns false when the key has neither a fetched nor a default
        // value.
        return remoteConfig.getBoolean(Keys.SHOW_FREE_TRY_ITEM.toString());
    }

    public synchronized boolean isStopPersisterService() {
        return remoteConfig.getBoolean(Keys.STOP_PERSISTER_SERVICE.toString());
    }

    //------Enums and Classes----------------------------------------------------------------------

    @Keep
    public enum Keys {
        USER_TYPE("user_type"),
        COMPLETE_DONATE_SKU("complete_donate_sku"),
        COMPLETE_DONATE_PRICE("complete_donate_price"),
        COMPLETE_DONATE_CURRENCY("complete_donate_currency"),

        STOP_PERSISTER_SERVICE("stop_persister_service"),

        MINUTES_TO_UPDATE_PERSISTER("minutes_to_update_persister"),

        MINUTES_TO_SHOW_HANDS_UP("minutes_to_show_hands_up"),

        PURCHASE_LEAD_MODE("purchase_lead_mode"),

        SHOW_FREE_TRY_ITEM("show_free_try_item"),

        RUN_DAYS_TO_SHOW_FREE_TRY("run_days_to_show_free_try"),


        SHOW_YEAR_ITEM_WHEN_SHOWED_TRY("show_year_item_when_showed_try"),

        SHOW_AUDIO_BIBLE_BUY("show_audio_bible_buy"),
        SHOW_AUDIO_BIBLE_ALL("show_audio_bible_all"),

        FULL_AD_SHOW_MODE("full_ad_show_mode"),

        LOCALLY_NOTIFY_DAILY_VERSE("l_notify_daily_verse"),

        MORNING_PRAY_NOTIFICATION_ENABLE_SOUND("morning_pray_n_e_sound"),
        NOON_PRAY_NOTIFICATION_ENABLE_SOUND("noon_pray_n_e_sound"),
        EVENING_PRAY_NOTIFICATION_ENABLE_SOUND("evening_pray_n_e_sound"),
        SELECTED_DEVOTION_NOTIFICATION_ENABLE_SOUND("selected_devotion_n_e_sound"),

        REMIND_TIME_VERSE("remind_t_verse"),
        REMIND_TIME_MORNING_PRAY("remind_t_morning_pray"),
        REMIND_TIME_NOON_PRAY("remind_t_noon_pray"),
        REMIND_TIME_EVENING_PRAY("remind_t_evening_pray"),

        POPUP_REMINDER("popup_reminder"),

        WORK_REPEAT_INTERVAL("work_repeat_interval"),
        WORK_FLEX_TIME_INTERVAL("work_flex_time_interval"),

        FCM_TOPICS_TO_SUBSCRIBE("fcm_topics_t_sub"),
        FCM_TOPICS_TO_UNSUBSCRIBE("fcm_topics_t_unsub");

        /**
         * Holds the Remote Config parameter name, which toString returns instead of the constant
         * name.
         */
        private String mDesc;

        Keys(String desc) {
            mDesc = desc;
        }

        @Override
        public String toString() {
            return mDesc;
        }
    }
}
