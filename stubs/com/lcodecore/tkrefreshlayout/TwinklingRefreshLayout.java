// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves: a
// layout around one scrolling view that shows a header while refreshing and a footer while loading
// more, and asks for more when the view can scroll no further.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * There is no touch handling here, so a drag never refreshes or loads and startRefresh and
 * startLoadMore are the only way in; the real layout reacts to pulls.
 */
public class TwinklingRefreshLayout extends FrameLayout implements ViewTreeObserver.OnScrollChangedListener {
    private RefreshListenerAdapter listener;
    private View headerView;
    private View bottomView;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loading;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(View header) {
        headerView = replace(headerView, header, Gravity.TOP);
    }

    public void setBottomView(View bottom) {
        bottomView = replace(bottomView, bottom, Gravity.BOTTOM);
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /** What a pull-down does: shows the header and asks the listener to refresh. */
    public void startRefresh() {
        if (enableRefresh && !refreshing && listener != null) {
            refreshing = true;
            show(headerView, true);
            listener.onRefresh(this);
        }
    }

    /** What reaching the end does: shows the footer and asks the listener for more. */
    public void startLoadMore() {
        if (enableLoadmore && !loading && listener != null) {
            loading = true;
            show(bottomView, true);
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        show(headerView, false);
    }

    public void finishLoadmore() {
        loading = false;
        show(bottomView, false);
    }

    @Override
    public void onScrollChanged() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (autoLoadMore && content != null && content != headerView && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        if ((refreshing || loading) && listener != null) {
            listener.onRefreshCanceled();
        }
        super.onDetachedFromWindow();
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
