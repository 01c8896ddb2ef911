/*
 * Steps three views through three alpha patterns, one every 300 ms, by reposting itself on the
 * first view's message queue until stop is called. Both start and run remove pending posts of this
 * runnable first, so only one chain of callbacks stays queued.
 */
package app.ui.drawer;

import android.view.View;

public class TriViewFader implements Runnable {
    public View firstView;
    public View secondView;
    public View thirdView;
    public int step = 3;    // cycles through [3,9)
    public boolean stopped = false;

    public TriViewFader(View firstView, View secondView, View thirdView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    public void start() {
        firstView.removeCallbacks(this);
        firstView.post(this);
        stopped = false;
    }

    public void stop() {
        stopped = true;
        firstView.removeCallbacks(this);
    }

    @Override
    public void run() {
        // step runs from 3 to 8, so tick runs 0, 1, 2 twice per wrap. The fully opaque view moves
        // third, then first, then second.
        int tick = step % 3;
        if (tick == 0) {
            firstView.setAlpha(0.3f);
            secondView.setAlpha(0.6f);
            thirdView.setAlpha(1.f);
        } else if (tick == 1) {
            firstView.setAlpha(1.f);
            secondView.setAlpha(0.3f);
            thirdView.setAlpha(0.3f);
        } else if (tick == 2) {
            firstView.setAlpha(0.3f);
            secondView.setAlpha(1.f);
            thirdView.setAlpha(0.6f);
        }

        step++;
        if (step >= 9) step = 3;

        // Clearing before reposting leaves a single pending callback, even if start posted one
        // meanwhile.
        firstView.removeCallbacks(this);
        if (!stopped) {
            firstView.postDelayed(this, 300);
        }
    }
}
