/*
 * Handles a loaded devotion page on the all-devotions screen: it appends the page, moves the
 * paging cursor and sets the empty view. Whatever the page holds, it then ends the loading state.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionAllListActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class DevotionListLoadConsumer implements Consumer<List<DevotionBean>> {

    public final DevotionAllListActivity activity;

    public DevotionListLoadConsumer(DevotionAllListActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void accept(List<DevotionBean> page) {
        DevotionAllListActivity activity = this.activity;
        int count = page != null ? page.size() : 0;
        // A null page counts as empty. For example, a page with ids 40, 39, 38 sets lastId to
        // "38". An empty page shows the empty view only when nothing is listed yet.
        if (count > 0) {
            DevotionBean last = page.get(count - 1);

            activity.devotions.addAll(page);
            activity.lastId = String.valueOf(last.getId());
            activity.adapter.notifyDataSetChanged();
            activity.emptyView.setVisibility(View.GONE);
        } else if (activity.devotions.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.adapter.notifyDataSetChanged();
        }

        activity.loadingView.setVisibility(View.GONE);
        activity.refreshLayout.finishLoadmore();
        activity.isLoading = false;
    }
}
