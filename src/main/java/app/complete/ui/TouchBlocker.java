/*
 * Touch listener that consumes every event, so touches on the overlay never reach the views
 * underneath it.
 */
package app.complete.ui;

import android.view.MotionEvent;
import android.view.View;

public class TouchBlocker implements View.OnTouchListener {
    public TouchBlocker(CompleteView view) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
