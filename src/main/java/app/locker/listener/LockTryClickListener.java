/*
 * The class is final and holds nothing but the presenter, so each tap makes one startFreeTrial
 * call.
 */
package app.locker.listener;

import android.view.View;

import io.pritador.bible.componet.locker.LockPresenter;

/**
 * The try button of the cancellation dialog starts the free trial through the presenter. It logs
 * nothing and closes nothing itself.
 */
public final class LockTryClickListener implements View.OnClickListener {
    /**
     * Set once; repeated taps repeat the request, because nothing here guards against them.
     */
    public final LockPresenter presenter;

    public LockTryClickListener(LockPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        presenter.startFreeTrial();
    }
}
