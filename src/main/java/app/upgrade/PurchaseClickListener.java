package app.upgrade;

import android.view.View;

import l.i.b.g_2;

/**
 * Starts the free-trial flow through the view model, using the upgrade view's activity.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final UpgradeView view;

    public PurchaseClickListener(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void onClick(View view) {
        UpgradeView upgradeView = this.view;
        g_2.d(upgradeView, "this$0");
        upgradeView.viewModel.startFreeTry(upgradeView.activity);
    }
}
