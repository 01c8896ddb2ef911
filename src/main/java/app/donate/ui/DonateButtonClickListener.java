/*
 * Click handler that opens the name dialog on the activity it was built with, each time the view
 * it is attached to is tapped.
 */
package app.donate.ui;

import android.view.View;

import io.pritador.bible.donate.DonateActivity;

public final class DonateButtonClickListener implements View.OnClickListener {

  public final DonateActivity activity;

  public DonateButtonClickListener(DonateActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.nameDialog.show();
  }
}
