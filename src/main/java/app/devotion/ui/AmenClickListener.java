/*
 * Click handler for the detail screen's amen button. It opens the detail presenter and records an
 * analytics event.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionDetailActivity;

import app.analytics.EventLogger;

public final class AmenClickListener implements View.OnClickListener {
  public final DevotionDetailActivity activity;

  @Override
  public final void onClick(View view) {
    final DevotionDetailActivity activity = this.activity;
    // Passes the literal 8, no text and -1 as the number, unlike the chapter-complete call that
    // passes real text and a percentage.
    activity.detailPresenter.show(8, null, -1);
    // The event is tagged with the activity's fromSource value.
    EventLogger.getInstance().logActionEvent("devotion_detail_amen", activity.fromSource);
  }

  public AmenClickListener(DevotionDetailActivity activity) {
    this.activity = activity;
  }
}
