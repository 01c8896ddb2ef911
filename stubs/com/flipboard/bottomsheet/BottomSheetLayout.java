// Stand-in for Flipboard's bottomsheet (com.flipboard.bottomsheet), which no registry serves: a
// layer over the screen that shows one sheet view at its bottom above a dimmed backdrop; a tap on
// the backdrop or Back dismisses it (unless told to ignore them), and dismiss listeners are told.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArraySet;

public class BottomSheetLayout extends FrameLayout {
    private final CopyOnWriteArraySet<OnSheetDismissedListener> onSheetDismissedListeners = new CopyOnWriteArraySet<>();
    private View sheetView;
    private boolean ignoreTouchEventAndBackKeyEvent;
    private float peekSheetTranslation;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);
        setVisibility(GONE);
    }

    /**
     * The viewTransformer is ignored here; the library uses it to transform the content behind the
     * sheet as the sheet slides in.
     */
    public void showWithSheetView(View sheetView, ViewTransformer viewTransformer) {
        if (this.sheetView != null) {
            removeView(this.sheetView);
        }
        this.sheetView = sheetView;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Here the peek translation only caps the sheet's height, and the sheet neither animates
        // nor can be dragged; in the library the sheet peeks at that translation and expands when
        // dragged up.
        if (peekSheetTranslation > 0) {
            params.height = (int) peekSheetTranslation;
        }
        addView(sheetView, params);
        setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        setVisibility(VISIBLE);
        requestFocus();
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeView(sheetView);
        sheetView = null;
        setVisibility(GONE);
        for (OnSheetDismissedListener listener : onSheetDismissedListeners) {
            listener.onDismissed(this);
        }
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    public void setPeekSheetTranslation(float peekSheetTranslation) {
        this.peekSheetTranslation = peekSheetTranslation;
    }

    public void setIgnoreTouchEventAndBackKeyEvent(boolean ignore) {
        this.ignoreTouchEventAndBackKeyEvent = ignore;
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        onSheetDismissedListeners.add(listener);
    }

    public void removeOnSheetDismissedListener(OnSheetDismissedListener listener) {
        onSheetDismissedListeners.remove(listener);
    }

    /** A touch on the backdrop above the sheet dismisses it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sheetView != null && event.getActionMasked() == MotionEvent.ACTION_UP
                && !ignoreTouchEventAndBackKeyEvent && event.getY() < sheetView.getTop()) {
            dismissSheet();
        }
        return sheetView != null;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && sheetView != null && !ignoreTouchEventAndBackKeyEvent) {
            dismissSheet();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
