/*
 * Holds the state shared between a zoom into the preview and the zoom back out: the running
 * animator, the cell's start bounds and the scale to return to. startBounds and startScaleFinal
 * must be filled before onAction runs, because it reads them. ZoomAnimatorListener clears
 * currentAnimator when a zoom in stops, and onAction's own listener clears it when the zoom back
 * ends.
 */
package app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * The state of one zoom from a grid cell into the preview (ImageGalleryFragment.zoomIn), and its
 * way back (onAction: the preview's close controls).
 */
public class PreviewZoom {

    /** Told when the zoom into the preview has ended. */
    public interface ZoomCallback {
        void onZoomEnd();
    }

    public ViewGroup parent;
    /**
     * The animation now running, or null; onAction cancels it before starting its own, so two
     * animations never drive the panel at once.
     */
    public Animator currentAnimator;
    /** The cell's bounds in the container's coordinates, widened to the preview's shape. */
    public Rect startBounds;
    /** The view whose bounds the preview fills. */
    public View container;
    public float startScale;
    /** The preview panel that zooms. */
    public View expandedView;
    public float startScaleFinal;
    public ZoomCallback zoomCallback;

    public PreviewZoom(FrameLayout container, RelativeLayout closeView) {
        this.container = container;
        this.expandedView = closeView;
    }

    /** Zooms the preview back into its cell, then hides it. */
    public void onAction() {
        // Stops an animation that is still running, so the zoom back starts from wherever the
        // panel is now.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        AnimatorSet zoomOut = new AnimatorSet();
        // x and y move the panel's top-left corner to the cell's corner while both scales return
        // to startScaleFinal; the four animators run together.
        zoomOut.play(ObjectAnimator.ofFloat(expandedView, "x", startBounds.left))
                .with(ObjectAnimator.ofFloat(expandedView, "y", startBounds.top))
                .with(ObjectAnimator.ofFloat(expandedView, "scaleX", startScaleFinal))
                .with(ObjectAnimator.ofFloat(expandedView, "scaleY", startScaleFinal));
        zoomOut.setDuration(300L);
        zoomOut.setInterpolator(new DecelerateInterpolator());
        zoomOut.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // The panel is hidden only at the end, so it stays visible while it shrinks;
                // Android also calls this end after a cancel, so a cancelled zoom back hides the
                // panel too.
                expandedView.setVisibility(View.INVISIBLE);
                currentAnimator = null;
            }
        });
        zoomOut.start();
        // Stored after start so that a later call can cancel this animation.
        currentAnimator = zoomOut;
    }
}
