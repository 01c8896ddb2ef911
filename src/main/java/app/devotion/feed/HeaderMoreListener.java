/*
 * Opens the hosting Activity's options menu from the header; the item view's context must be that
 * Activity, or the cast fails.
 */
package app.devotion.feed;

import android.app.Activity;
import android.view.View;

/**
 * The header's more: shows the home screen's menu (remove ads, donate).
 */
public class HeaderMoreListener implements View.OnClickListener {
    public final DevotionFeedAdapter.HeaderViewHolder holder;

    public HeaderMoreListener(DevotionFeedAdapter.HeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ((Activity) holder.itemView.getContext()).openOptionsMenu();
    }
}
