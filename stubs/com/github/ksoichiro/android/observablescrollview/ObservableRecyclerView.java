// Stand-in for android-observablescrollview 1.6.0 (com.github.ksoichiro), served only on the old
// support library: an androidx RecyclerView that reports how far its content has scrolled.
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ObservableRecyclerView extends RecyclerView {
    private ObservableScrollViewCallbacks callbacks;
    private int scrollY;
    private int gestureStartY;
    private boolean dragging;

    public ObservableRecyclerView(Context context) {
        this(context, null);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrollY += dy;
        if (callbacks != null) {
            // firstScroll is always false here, unlike the library, which passes true for the
            // first scroll after a touch down.
            callbacks.onScrollChanged(scrollY, false, dragging);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    gestureStartY = scrollY;
                    callbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    callbacks.onUpOrCancelMotionEvent(scrollY > gestureStartY ? ScrollState.UP
                            : scrollY < gestureStartY ? ScrollState.DOWN : ScrollState.STOP);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
