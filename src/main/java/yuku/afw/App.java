/*
 * Stores the application context in a static field during onCreate; the field is null before that
 * runs.
 */
package yuku.afw;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has no other way to reach it.
 */
public class App extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
