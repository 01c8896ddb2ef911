/*
 * Takes its context from the header row's view instead of holding one, and starts
 * DailyVerseListActivity with a plain intent that has no extras.
 */
package app.devotion.feed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DailyVerseListActivity;

/**
 * The header's gift: opens the daily verses, whose reading fills the gift count.
 */
public class HeaderClickListener implements View.OnClickListener {
    public final DevotionFeedAdapter.HeaderViewHolder holder;

    public HeaderClickListener(DevotionFeedAdapter.HeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Context context = holder.itemView.getContext();
        // No new-task flag is set, so the item view must sit in an Activity.
        context.startActivity(new Intent(context, DailyVerseListActivity.class));
    }
}
