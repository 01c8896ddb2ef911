/*
 * Gives every caller the same private SharedPreferences file, and names its keys by enum constant.
 * The method is synchronized on the class, the same lock PersisterService takes around its reads
 * and writes.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.persister;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

public class PersisterPreference {
    public static synchronized SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("persister_preferences", Context.MODE_PRIVATE);
    }


    @Keep
    public enum PREF_KEYS {
        LAST_SHOWED_DEVOTION_ID,
        LAST_SHOWED_TIMESTAMP,
        HANDS_UP_LAST_SHOWED_TIMESTAMP
    }
}
