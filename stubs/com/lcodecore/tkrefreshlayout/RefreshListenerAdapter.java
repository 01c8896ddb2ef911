// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
// the callbacks of a refresh layout.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    /** Pulled down: reload. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** Reached the end: load the next page. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /** A running refresh or load was given up, as when the layout leaves the window. */
    public void onRefreshCanceled() {
    }
}
