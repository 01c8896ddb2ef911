/*
 * Resizes the guide layer to the dialog's current width and height when run. Those sizes are only
 * nonzero once the dialog has been laid out, so this has to run after layout; setting the params
 * again asks for a fresh layout at the new size.
 */
package app.rating;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Once the rating dialog is laid out, makes the guide layer cover the whole dialog.
 */
public class GuidePositionRunnable implements Runnable {
    public final RelativeLayout guide;
    public final View dialogView;

    public GuidePositionRunnable(RelativeLayout guide, View dialogView) {
        this.guide = guide;
        this.dialogView = dialogView;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = guide.getLayoutParams();
        params.width = dialogView.getWidth();
        params.height = dialogView.getHeight();
        guide.setLayoutParams(params);
    }
}
