/*
 * Counts started but not yet stopped activities in App.activeCount: each start adds one and each
 * stop removes one, so a value above zero means some activity is visible. The other lifecycle
 * callbacks stay empty because only start and stop change the count. One shared instance is
 * provided.
 */
package app.tracking.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;

/**
 * Keeps App.activeCount, the number of started activities, so the app knows when it is in the
 * foreground.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final AppLifecycleCallbacks instance = new AppLifecycleCallbacks();

    @Override
    public void onActivityStarted(Activity activity) {
        App.activeCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor keeps a stop with no counted start from making the count negative.
        if (App.activeCount > 0) {
            App.activeCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
