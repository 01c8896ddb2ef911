/*
 * Handles the refresh layout's load-more gesture. For the album with index 1 it asks the presenter
 * for the next page; for any other album it ends the load-more indicator at once.
 */
package app.audio.history.rx;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class LoadMoreListener extends RefreshListenerAdapter {
  public final PlayerViewHolder views;

  public LoadMoreListener(PlayerViewHolder views) {
    this.views = views;
  }

  @Override public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    final AudioPlayPresenter presenter = views.presenter;
    if (presenter.album.index == 1) {
      views.presenter.loadTracks(true);
    } else {
      presenter.viewHolder.refreshLayout.finishLoadmore();
    }
  }
}
