package app.ads.nativead;

/**
 * Holds the shared visibility stream for native ads.
 */
public class AdVisibilityBus {

    public static j.b.y.a<Boolean> visibilitySubject = new j.b.y.a<>(false);

    /**
     * The runnable finishes before true is pushed, so subscribers see its effects; a null runnable
     * still emits.
     */
    public static void runAndShow(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
        visibilitySubject.onNext(true);
    }
}
