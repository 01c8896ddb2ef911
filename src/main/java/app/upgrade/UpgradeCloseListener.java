package app.upgrade;

import android.view.View;

import app.analytics.EventLogger;

import l.i.b.g_2;

/**
 * Logs lock_cli_no with "upgrade" as the page, then finishes the activity. The log call always
 * happens before the screen closes.
 */
public final class UpgradeCloseListener implements View.OnClickListener {
    public final UpgradeView upgradeView;

    public UpgradeCloseListener(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onClick(View view) {
        UpgradeView upgradeView = this.upgradeView;
        g_2.d(upgradeView, "this$0");
        EventLogger.getInstance().logActionEvent("lock_cli_no", "upgrade");
        upgradeView.activity.finish();
    }
}
