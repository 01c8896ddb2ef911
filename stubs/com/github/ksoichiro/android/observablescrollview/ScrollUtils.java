// Stand-in for android-observablescrollview 1.6.0 (com.github.ksoichiro), served only on the old
// support library: colour helper for toolbars that fade in while the content scrolls.
package com.github.ksoichiro.android.observablescrollview;

public final class ScrollUtils {
    private ScrollUtils() {
    }

    /** baseColor with its alpha replaced by alpha (0 to 1, clamped). */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        return a + (baseColor & 0x00ffffff);
    }
}
