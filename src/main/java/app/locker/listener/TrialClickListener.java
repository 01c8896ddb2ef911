/*
 * The class is final and holds nothing but the presenter, so each tap makes one startFreeTrial
 * call.
 */
package app.locker.listener;

import android.view.View;

import io.pritador.bible.componet.locker.LockPresenter;

/**
 * A tap on the snackbar offer starts the free trial through the presenter. It logs nothing and
 * closes nothing itself.
 */
public final class TrialClickListener implements View.OnClickListener {
    /**
     * Set once; repeated taps repeat the request, because nothing here guards against them.
     */
    public final LockPresenter presenter;

    public TrialClickListener(LockPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        presenter.startFreeTrial();
    }
}
