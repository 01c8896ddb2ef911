package app.ui.loop.listener;

import android.view.View;

/**
 * Receives the selected position together with the View of that page.
 */
public interface PageSelectListener {

    /**
     * 回调下标
     * @param position int
     * @param view View
     */
    void onPageSelected(int position, View view);
}
