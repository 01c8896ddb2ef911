/*
 * Logs a lock_cli_no action for the "upgrade" page, then finishes the upgrade activity;
 * PurchaseDialogObserver passes it as one of the dialog's click actions.
 */
package app.upgrade;

import android.view.View;

import app.analytics.EventLogger;

public final class UpgradeCloseListener implements View.OnClickListener {
    public final UpgradeView upgradeView;

    public UpgradeCloseListener(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onClick(View view) {
        EventLogger.getInstance().logActionEvent("lock_cli_no", "upgrade");
        upgradeView.activity.finish();
    }
}
