/*
 * Starts the yearly purchase through the view model with the upgrade view's activity; UpgradeView
 * attaches it to the yearly button.
 */
package app.upgrade;

import android.view.View;

public final class YearlyClickListener implements View.OnClickListener {
    public final UpgradeView upgradeView;

    public YearlyClickListener(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onClick(View view) {
        upgradeView.viewModel.purchaseYearly(upgradeView.activity);
    }
}
