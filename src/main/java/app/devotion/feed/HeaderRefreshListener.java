/*
 * Reaches the feed through the holder's binding adapter, so it works only while the holder is
 * bound to a DevotionFeedAdapter.
 */
package app.devotion.feed;

import android.view.View;

/**
 * The header's refresh: the feed's loaders start again, as on a pull.
 */
public class HeaderRefreshListener implements View.OnClickListener {
    public final DevotionFeedAdapter.HeaderViewHolder holder;

    public HeaderRefreshListener(DevotionFeedAdapter.HeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ((DevotionFeedAdapter) holder.getBindingAdapter()).startLoaders();
    }
}
