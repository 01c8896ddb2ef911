package app.audio.history.rx;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch so the views underneath don't receive it. */
public final class TouchBlocker implements View.OnTouchListener {

  /**
   * Stateless, so one shared instance can serve every view it is attached to.
   */
  public static final TouchBlocker instance = new TouchBlocker();

  @Override public final boolean onTouch(View v, MotionEvent event) {
    // Returning true marks each event handled, so it never reaches views underneath.
    return true;
  }
}
