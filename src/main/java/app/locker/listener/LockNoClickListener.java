/*
 * Click handler that only logs a lock_cli_no action event tagged with the presenter's pageFrom
 * value; it changes no lock state and closes nothing.
 */
package app.locker.listener;

import android.view.View;

import app.analytics.EventLogger;

import io.pritador.bible.componet.locker.LockPresenter;

public final class LockNoClickListener implements View.OnClickListener {
    public final LockPresenter presenter;

    public LockNoClickListener(LockPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        EventLogger.getInstance().logActionEvent("lock_cli_no", presenter.pageFrom);
    }
}
