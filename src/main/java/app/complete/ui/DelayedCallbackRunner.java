/*
 * Runnable created when an ad is hidden; it tells the host listener whether the completion overlay
 * is visible when it runs.
 */
package app.complete.ui;

public final class DelayedCallbackRunner implements Runnable {
    public final CompleteSession session;

    public DelayedCallbackRunner(CompleteSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.listener.onAdStateChanged(session.view.isVisible());
    }
}
