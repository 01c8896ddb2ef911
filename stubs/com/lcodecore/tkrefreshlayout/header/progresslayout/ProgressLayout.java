// Stand-in for TwinklingRefreshLayout's ProgressLayout header, which no registry serves: a spinner
// in the given colour.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Tints a plain spinner with the first colour only, where the library's header cycles through
 * every colour given.
 */
public class ProgressLayout extends FrameLayout {
    private final ProgressBar progress;

    public ProgressLayout(Context context) {
        super(context);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            progress.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorResIds[0], null)));
        }
    }
}
