/*
 * Reads the label the package manager resolves for this app, as a string.
 */
package app.color;

import android.content.Context;

/**
 * The app's name as the launcher shows it.
 */
public class AppNameUtils {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
