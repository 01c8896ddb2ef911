/*
 * Static access to the default SharedPreferences of App.context. Each single-value setter opens
 * its own editor and commits at once. edit and commit instead share one batching editor, which
 * collects puts until commit writes them and clears it. Reads do not see a batch's puts until it
 * is committed.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.Prefkey;

import yuku.afw.App;

/**
 * The app's default shared preferences, read and written by key.
 */
public class AppPrefs {
    /** The editor handed out by edit(); commit() writes what was put into it. */
    public static SharedPreferences.Editor editor;

    public static SharedPreferences getPreferences() {
        // Looked up on every call rather than kept in a field.
        return PreferenceManager.getDefaultSharedPreferences(App.context);
    }

    public static synchronized SharedPreferences.Editor edit(SharedPreferences prefs) {
        // Only the first call after a commit uses prefs; later calls return the open editor
        // whatever prefs they pass.
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public static synchronized void commit() {
        if (editor != null) {
            // commit writes synchronously, and the editor is then cleared so the next edit starts
            // a new batch.
            editor.commit();
            editor = null;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    /**
     * The Prefkey overloads use the key's toString as the string key.
     */
    public static boolean getBoolean(Prefkey key, boolean defaultValue) {
        return getBoolean(key.toString(), defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        // Committed at once and apart from the shared editor, so a pending batch is neither
        // written nor cleared.
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static int getInt(Prefkey key, int defaultValue) {
        return getInt(key.toString(), defaultValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    public static float getFloat(Prefkey key, float defaultValue) {
        return getPreferences().getFloat(key.toString(), defaultValue);
    }

    public static String getString(String key) {
        // Returns null when the key is missing.
        return getPreferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    /** The string stored under the key named by keyRes, else the string resource defaultRes. */
    public static String getStringPref(int keyRes, int defaultRes) {
        // Both the key and the default are resources, resolved through App.context on each call.
        return getPreferences().getString(App.context.getString(keyRes), App.context.getString(defaultRes));
    }

    /** The colour stored under the key named by keyRes, else the integer resource defaultRes. */
    public static int getColor(int keyRes, int defaultRes) {
        // The default is read with getInteger, so defaultRes must name an integer resource.
        return getPreferences().getInt(App.context.getString(keyRes), App.context.getResources().getInteger(defaultRes));
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).commit();
    }
}
