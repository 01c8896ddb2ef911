// Stand-in for android-observablescrollview 1.6.0 (com.github.ksoichiro), served only on the old
// support library: a ScrollView that reports its scrolls and the direction of each gesture.
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Takes a single callbacks object through setScrollViewCallbacks and keeps no scroll state across
 * configuration changes, unlike the library's view, which also offers addScrollViewCallbacks,
 * scrollVerticallyTo, getCurrentScrollY and hand-off of touches to a parent view.
 */
public class ObservableScrollView extends ScrollView {
    private ObservableScrollViewCallbacks callbacks;
    private int prevScrollY;
    private int gestureStartY;
    private boolean dragging;
    private boolean firstScroll;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            callbacks.onScrollChanged(t, firstScroll, dragging);
            firstScroll = false;
        }
        prevScrollY = t;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startGesture();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startGesture();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    ScrollState state = prevScrollY > gestureStartY ? ScrollState.UP
                            : prevScrollY < gestureStartY ? ScrollState.DOWN : ScrollState.STOP;
                    callbacks.onUpOrCancelMotionEvent(state);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture() {
        dragging = true;
        firstScroll = true;
        gestureStartY = getScrollY();
        callbacks.onDownMotionEvent();
    }
}
