package app.upgrade;

import android.view.View;

import app.analytics.EventLogger;

import l.i.b.g_2;

/**
 * Logs lock_cli_try with "upgrade" as the page before starting the monthly purchase.
 */
public final class TryClickListener implements View.OnClickListener {
    public final UpgradeView view;

    public TryClickListener(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void onClick(View view) {
        UpgradeView upgradeView = this.view;
        g_2.d(upgradeView, "this$0");
        EventLogger.getInstance().logActionEvent("lock_cli_try", "upgrade");
        upgradeView.viewModel.purchaseMonthly(upgradeView.activity);
    }
}
