/*
 * Wraps the ViewGroup that hosts a native ad and records the screen height in pixels, which the
 * show animation uses as its start offset. hide() empties and collapses that host, drops the
 * current ad view and tells the controller's listener.
 */
package app.ads.nativead;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.log.CrashLogger;

public class AdContainer {
    public ViewGroup container;
    public NativeAdController adController;
    /**
     * Stays 0 when no WindowManager is available, in which case the slide-in animation starts at
     * its final position.
     */
    public int maxHeight;
    public View adView;

    public AdContainer(ViewGroup container) {
        this.container = container;
        WindowManager windowManager = (WindowManager) container.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = null;
        if (windowManager != null) {
            display = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(display);

            CrashLogger.log("display", "widthPixels = " + display.widthPixels + ",heightPixels = " + display.heightPixels + "\n"
                    + ",densityDpi = " + display.densityDpi + "\n" + ",density = " + display.density + ",scaledDensity = " + display.scaledDensity);
        }

        if (display != null) {
            maxHeight = display.heightPixels;
        }

    }

    /**
     * Does nothing unless an ad view is present, so repeated close taps notify the listener once;
     * adController must be set by then, as it is read without a null check.
     */
    public void hide() {
        if (adView != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);

            adView = null;

            if (adController.listener != null) {
                adController.listener.onAdHidden();
            }
        }
    }
}
