/*
 * Static wrappers over android.util.Log. The log methods write at info level and the exception
 * methods at error level with the throwable's stack trace, under TAG unless a tag is given.
 */
package app.log;

import android.util.Log;

/**
 * The app's log of breadcrumbs and caught errors. There is no crash-report service here, so both
 * go to logcat.
 */
public class CrashLogger {
    public static final String TAG = "CrashLogger";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logException(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }

    public static void logError(String tag, Throwable throwable, String message) {
        Log.e(tag, message, throwable);
    }
}
