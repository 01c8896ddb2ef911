/*
 * Holds a process-wide Boolean stream of ad visibility that starts false and is flipped to true
 * after running an optional action.
 */
package app.ads.nativead;

import io.reactivex.subjects.BehaviorSubject;

public class AdVisibilityBus {

    /**
     * As a BehaviorSubject, each new subscriber first receives the latest value, false until
     * runAndShow has emitted.
     */
    public static BehaviorSubject<Boolean> visibilitySubject = BehaviorSubject.createDefault(false);

    public static void runAndShow(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
        visibilitySubject.onNext(true);
    }
}
