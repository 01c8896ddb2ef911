/*
 * Closes the upgrade screen by finishing its activity; UpgradeView attaches it to the purchased
 * button.
 */
package app.upgrade;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final UpgradeView upgradeView;

    public CloseClickListener(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onClick(View view) {
        upgradeView.activity.finish();
    }
}
