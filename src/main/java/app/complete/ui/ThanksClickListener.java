/*
 * Handles taps on the thanks button by notifying the host listener and logging the display type.
 */
package app.complete.ui;

import android.os.Bundle;
import android.view.View;

import app.analytics.EventLogger;

public class ThanksClickListener implements View.OnClickListener {
    public final CompleteView view;

    public ThanksClickListener(CompleteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Unlike the complete and donate handlers, this one is not guarded by the clickable flag.
        CompleteSession session = view.session;
        session.listener.onThanksClicked();
        Bundle bundle = new Bundle();
        bundle.putInt("type", session.type);
        EventLogger.getInstance().logEvent("complete_click_thanks", bundle);
    }
}
