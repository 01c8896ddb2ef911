/*
 * Error handler for a page load in the devotion list. It logs the throwable, then settles the
 * screen based on what the list already holds.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionAllListActivity;

import app.log.CrashLogger;

import io.reactivex.functions.Consumer;

public final class AllListErrorConsumer implements Consumer {
  public final DevotionAllListActivity activity;

  @Override
public final void accept(Object error) {
    final AllListErrorConsumer consumer = this;
    final DevotionAllListActivity listActivity = consumer.activity;
    final Throwable t = (Throwable) error;
    CrashLogger.logException(t, "");
    // With nothing loaded yet the empty view is shown. Otherwise the adapter is refreshed so rows
    // already fetched stay visible.
    if (listActivity.devotions.size() == 0) {
      listActivity.emptyView.setVisibility(View.VISIBLE);
    } else {
      listActivity.adapter.notifyDataSetChanged();
    }
    // These run in both branches, so the spinner and load-more footer stop and isLoading is
    // cleared whatever the list held.
    listActivity.loadingView.setVisibility(View.GONE);
    listActivity.refreshLayout.finishLoadmore();
    listActivity.isLoading = false;
  }

  public AllListErrorConsumer(DevotionAllListActivity activity) {
    this.activity = activity;
  }
}
