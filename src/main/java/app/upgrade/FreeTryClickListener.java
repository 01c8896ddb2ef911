/*
 * Reads the view model and activity from the upgrade view at click time rather than at
 * construction, so later changes to those fields take effect; the free-trial work itself is the
 * view model's.
 */
package app.upgrade;

import android.view.View;

/**
 * Starts the free-trial flow through the view model, using the upgrade view's activity.
 */
public final class FreeTryClickListener implements View.OnClickListener {
    public final UpgradeView upgradeView;

    public FreeTryClickListener(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onClick(View view) {
        upgradeView.viewModel.startFreeTry(upgradeView.activity);
    }
}
