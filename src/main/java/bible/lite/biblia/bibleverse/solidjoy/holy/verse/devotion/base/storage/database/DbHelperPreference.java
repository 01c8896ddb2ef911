/*
 * Opens one private SharedPreferences file under a fixed name and declares an enum of keys for
 * entries stored in it.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.database;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

public class DbHelperPreference {
    private static final String PREFERENCE_NAME = "db_helper_preferences";

    @Keep
    public enum PREF_KEYS {
        LAST_GET_DEVOTION_TIME
    }

    /**
     * Synchronized on the class, and MODE_PRIVATE limits the file to this app.
     */
    public synchronized static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
