/*
 * Runnable that tells the host listener whether the completion overlay is visible, reading that
 * visibility when it runs.
 */
package app.complete.ui;

public final class CallbackRunner implements Runnable {
    public final CompleteSession session;

    public CallbackRunner(CompleteSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.listener.onAdStateChanged(session.view.isVisible());
    }
}
