package app.locker.listener;

import android.view.View;

import io.pritador.bible.componet.locker.LockPresenter;

/**
 * A dismiss click also starts the free trial through the presenter. It logs nothing and closes
 * nothing itself.
 */
public final class LockDismissListener implements View.OnClickListener {
    public final LockPresenter presenter;

    public LockDismissListener(LockPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        presenter.startFreeTrial();
    }
}
