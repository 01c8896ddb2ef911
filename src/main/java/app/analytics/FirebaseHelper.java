/*
 * Wraps a FirebaseAnalytics instance and gives it a stable user id. The id lives in the static
 * UserIdHelper.uuid, loaded once per process from the default preferences and created there when
 * missing, so every helper shares it.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.tracking.AppTracker;

import com.google.firebase.analytics.FirebaseAnalytics;

import identity.UserIdHelper;

import java.util.UUID;

public class FirebaseHelper {
    public FirebaseAnalytics analytics;

    public FirebaseHelper(final Context context) {
        final Context appContext = context.getApplicationContext();
        analytics = FirebaseAnalytics.getInstance(context);

        // set user id, created once and kept in the default preferences
        final String uuid;
        // The class lock lets only one thread create and save the id; later callers get the cached
        // value.
        synchronized (UserIdHelper.class) {
            if (UserIdHelper.uuid == null) {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                UserIdHelper.uuid = prefs.getString("uuid", null);
                if (TextUtils.isEmpty(UserIdHelper.uuid)) {
                    // Reads AppTracker's debugMode, so AppTracker.init must set it first; debug
                    // ids are DEBUG_ plus the device model.
                    if (AppTracker.getInstance().debugMode) {
                        UserIdHelper.uuid = "DEBUG_" + Build.MODEL;
                    } else {
                        UserIdHelper.uuid = UUID.randomUUID().toString();
                    }
                    prefs.edit().putString("uuid", UserIdHelper.uuid).commit();
                }
            }
            uuid = UserIdHelper.uuid;
        }
        analytics.setUserId(uuid);
    }
}
