// Stand-in for android-observablescrollview 1.6.0 (com.github.ksoichiro), served only on the old
// support library: a ListView that reports how far its content has scrolled.
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ObservableListView extends ListView {
    private ObservableScrollViewCallbacks callbacks;

    public ObservableListView(Context context) {
        this(context, null);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                if (callbacks != null && getChildCount() > 0) {
                    // Rows above the first visible one are taken to be as tall as it is.
                    View top = getChildAt(0);
                    // Here firstScroll and dragging are always false and no down or up events are
                    // reported; the library's list view reports both from touch events.
                    callbacks.onScrollChanged(first * top.getHeight() - top.getTop(), false, false);
                }
            }
        });
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }
}
