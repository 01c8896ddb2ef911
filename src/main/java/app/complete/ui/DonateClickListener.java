/*
 * Handles taps on the donate text. While the view is clickable, it opens the upgrade screen with
 * the source "complete" and logs the display type and the shown text variant.
 */
package app.complete.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.analytics.EventLogger;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.UpgradeActivity;

public class DonateClickListener implements View.OnClickListener {
    public final CompleteView view;

    public DonateClickListener(CompleteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Like the complete button, taps are ignored while the intro animation chain is still
        // running.
        if (view.clickable) {
            CompleteSession session = view.session;
            Intent intent = UpgradeActivity.createIntent(session.activity, "complete");
            session.activity.startActivity(intent);
            Bundle bundle = new Bundle();
            bundle.putInt("type", session.type);
            bundle.putInt("donateTxt", session.view.textIndex);
            EventLogger.getInstance().logEvent("complete_click_donate", bundle);
        }
    }
}
