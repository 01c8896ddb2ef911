/*
 * Runnable that fades in the complete button; display posts it 500 ms after the immediate reveal.
 */
package app.complete.ui;

public class FadeInRunnable implements Runnable {
    public final CompleteView view;

    public FadeInRunnable(CompleteView view) {
        this.view = view;
    }

    @Override
    public void run() {
        CompleteView.fadeInCompleteButton(view);
    }
}
