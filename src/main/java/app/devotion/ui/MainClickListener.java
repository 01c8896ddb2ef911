/*
 * Click handler on the main screen. It first dismisses the activity's ad view, then calls
 * AdVisibilityBus.runAndShow with null.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewMainActivity;

import app.ads.nativead.AdVisibilityBus;

public final class MainClickListener implements View.OnClickListener {
  public final NewMainActivity activity;

  @Override
  public final void onClick(View view) {
    activity.dismissAdView();
    AdVisibilityBus.runAndShow(null);
  }

  public MainClickListener(NewMainActivity activity) {
    this.activity = activity;
  }
}
