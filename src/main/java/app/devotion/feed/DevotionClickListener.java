/*
 * Holds the adapter and the tapped row's bean. A click starts the detail screen through the
 * adapter's context, then records the bean's id through the adapter's static markRead.
 */
package app.devotion.feed;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionDetailWebActivity;

/**
 * A devotion row of the feed: opens the devotion and marks it read in the feed.
 */
public class DevotionClickListener implements View.OnClickListener {
    public final DevotionFeedAdapter adapter;
    public final DevotionBean bean;

    public DevotionClickListener(DevotionFeedAdapter adapter, DevotionBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The detail screen starts before the mark, so if starting throws, the row is not marked.
        adapter.context.startActivity(DevotionDetailWebActivity.createIntent(adapter.context, bean, "main"));
        DevotionFeedAdapter.markRead(adapter, bean.getId());
    }
}
