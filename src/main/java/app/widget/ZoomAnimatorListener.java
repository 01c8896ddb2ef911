/*
 * Ends a zoom into the preview by clearing the PreviewZoom's currentAnimator. Android calls
 * onAnimationEnd after onAnimationCancel as well, so it is the cancelled flag, set first, that
 * keeps a cancelled zoom from calling onZoomEnd. Each zoom needs a fresh listener, because the
 * flag is never reset.
 */
package app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a zoom into the preview: clears the running animator and, unless the zoom was cancelled,
 * tells the zoom callback.
 */
public class ZoomAnimatorListener extends AnimatorListenerAdapter {
    public final PreviewZoom callback;
    public boolean cancelled;

    public ZoomAnimatorListener(PreviewZoom callback) {
        this.callback = callback;
    }

    @Override public void onAnimationCancel(Animator animation) {
        cancelled = true;
        callback.currentAnimator = null;
    }

    @Override public void onAnimationEnd(Animator animation) {
        callback.currentAnimator = null;
        if (!cancelled && callback.zoomCallback != null) {
            callback.zoomCallback.onZoomEnd();
        }
    }
}
