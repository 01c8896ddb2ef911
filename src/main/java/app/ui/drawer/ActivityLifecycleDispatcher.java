/*
 * Fans activity lifecycle callbacks out to registered listeners in the order they were added, and
 * tracks whether the activity is paused or destroyed. Every method locks on the dispatcher, so
 * listener callbacks run while that lock is held. Destroy notifies, empties the list, and blocks
 * registration until the next create.
 */
package app.ui.drawer;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityLifecycleDispatcher {
    public ArrayList<LifecycleListener> listeners = new ArrayList<>();
    public boolean destroyed;
    public boolean paused;

    public interface LifecycleListener {
        public void onStart(Activity activity);

        public void onStop(Activity activity);

        public void onResume(Activity activity);

        public void onPause(Activity activity);

        public void onCreate(Activity activity);

        public void onDestroy(Activity activity);
    }

    /**
     * Duplicates are rejected through contains, which compares with equals. After dispatchDestroy
     * nothing is added until dispatchCreate clears destroyed.
     */
    synchronized public void addListener(LifecycleListener listener) {
        // We don't accept new listeners when we have been destroyed.
        if (!destroyed && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    synchronized public void dispatchStart(Activity activity) {
        // The size is read again on each pass, so a listener added from inside a callback (the
        // lock is reentrant) is also called in this same dispatch.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStart(activity);
        }
    }

    synchronized public void dispatchStop(Activity activity) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStop(activity);
        }
    }

    synchronized public void dispatchResume(Activity activity) {
        // The flag is set before the callbacks run, so a listener that reads paused sees the new
        // state.
        paused = false;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onResume(activity);
        }
    }

    synchronized public void dispatchPause(Activity activity) {
        paused = true;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPause(activity);
        }
    }

    synchronized public void dispatchCreate(Activity activity) {
        destroyed = false;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCreate(activity);
        }
    }

    synchronized public void dispatchDestroy(Activity activity) {
        destroyed = true;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDestroy(activity);
        }
        // The list is cleared after notifying, so each listener gets onDestroy once and must
        // register again after the next create.
        listeners.clear();
    }
}
