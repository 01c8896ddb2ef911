/*
 * Starts the monthly purchase through the view model with the upgrade view's activity; UpgradeView
 * attaches it to the monthly button.
 */
package app.upgrade;

import android.view.View;

public final class MonthlyClickListener implements View.OnClickListener {
    public final UpgradeView upgradeView;

    public MonthlyClickListener(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onClick(View view) {
        upgradeView.viewModel.purchaseMonthly(upgradeView.activity);
    }
}
