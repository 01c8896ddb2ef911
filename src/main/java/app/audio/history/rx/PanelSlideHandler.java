/*
 * Toggles the mini player as the sliding panel moves. At offset 0 it is shown, and at 1 or beyond
 * it is hidden. Between 0 and 1 its visibility is left as it was, so 0.5 changes nothing.
 */
package app.audio.history.rx;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PanelSlideHandler implements SlidingUpPanelLayout.PanelSlideListener {
  public final PlayerViewHolder views;

  public PanelSlideHandler(PlayerViewHolder views) {
    this.views = views;
  }

  @Override public void onPanelSlide(View panel, float slideOffset) {
    if (slideOffset == 0) {
      views.miniPlayer.setVisibility(View.VISIBLE);
    } else if (!(slideOffset > 0 && slideOffset < 1)) {
      views.miniPlayer.setVisibility(View.GONE);
    }
  }

  @Override public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
      SlidingUpPanelLayout.PanelState newState) {
    // No action on state changes.
  }
}
