/*
 * On click, opens the upgrade screen from the presenter's activity, building the intent from the
 * stored view's context with the "snackbar" argument.
 */
package app.locker.listener;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.UpgradeActivity;

import io.pritador.bible.componet.locker.LockPresenter;

public final class UpgradeClickListener implements View.OnClickListener {
    public final LockPresenter presenter;
    public final View view;

    public UpgradeClickListener(LockPresenter presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view v is ignored; the context comes from the view captured at construction.
        presenter.activity.startActivity(UpgradeActivity.createIntent(view.getContext(), "snackbar"));
    }
}
