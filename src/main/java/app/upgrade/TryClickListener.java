package app.upgrade;

import android.view.View;

import app.analytics.EventLogger;

/**
 * Logs lock_cli_try with "upgrade" as the page before starting the free-trial flow.
 */
public final class TryClickListener implements View.OnClickListener {
    public final UpgradeView upgradeView;

    public TryClickListener(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onClick(View view) {
        EventLogger.getInstance().logActionEvent("lock_cli_try", "upgrade");
        upgradeView.viewModel.startFreeTry(upgradeView.activity);
    }
}
