package app.upgrade;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts the free-trial flow through the view model, using the upgrade view's activity.
 */
public final class FreeTryClickListener implements View.OnClickListener {
    public final UpgradeView view;

    public FreeTryClickListener(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void onClick(View view) {
        UpgradeView upgradeView = this.view;
        Intrinsics.checkNotNullParameter(upgradeView, "this$0");
        upgradeView.viewModel.startFreeTry(upgradeView.activity);
    }
}
