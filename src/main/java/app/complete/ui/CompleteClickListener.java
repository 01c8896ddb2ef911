/*
 * Handles taps on the complete button. While the view is clickable, it tells the host listener the
 * flow is complete and logs an event with the session's display type.
 */
package app.complete.ui;

import android.os.Bundle;
import android.view.View;

import app.analytics.EventLogger;

public class CompleteClickListener implements View.OnClickListener {
    public final CompleteView view;

    public CompleteClickListener(CompleteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the intro sets clickable, so early taps do nothing.
        if (view.clickable) {
            CompleteSession session = view.session;
            session.listener.onComplete();
            Bundle bundle = new Bundle();
            bundle.putInt("type", session.type);
            EventLogger.getInstance().logEvent("complete_click_complete", bundle);
        }
    }
}
