/*
 * Returns the FirebaseAnalytics instance for a context by calling the library's own process-wide
 * getInstance, so every caller gets the same object.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.core;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Hands out the app's analytics instance.
 */
public class AppComponent {
    public static FirebaseAnalytics getInstance(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }
}
