package app.upgrade;

import android.view.View;

import app.analytics.EventLogger;

import kotlin.jvm.internal.Intrinsics;

/**
 * Logs lock_cli_try with "upgrade" as the page before starting the free-trial flow.
 */
public final class TryClickListener implements View.OnClickListener {
    public final UpgradeView view;

    public TryClickListener(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void onClick(View view) {
        UpgradeView upgradeView = this.view;
        Intrinsics.checkNotNullParameter(upgradeView, "this$0");
        EventLogger.getInstance().logActionEvent("lock_cli_try", "upgrade");
        upgradeView.viewModel.startFreeTry(upgradeView.activity);
    }
}
