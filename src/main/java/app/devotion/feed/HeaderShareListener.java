/*
 * Shares a string resource followed by a fixed download link, through Analytics.shareText with the
 * header view's context.
 */
package app.devotion.feed;

import android.content.Context;
import android.view.View;

import app.analytics.Analytics;
import io.pritador.daily_devotion.R;

/**
 * The header's share: shares the app, as the settings' share row does.
 */
public class HeaderShareListener implements View.OnClickListener {
    public final DevotionFeedAdapter.HeaderViewHolder holder;

    public HeaderShareListener(DevotionFeedAdapter.HeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Context context = holder.itemView.getContext();
        // A newline separates the message from the link.
        Analytics.shareText(context, context.getString(R.string.z7) + "\nhttps://share.example/get");
    }
}
