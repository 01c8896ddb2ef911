package app.upgrade;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Finishes the upgrade activity without logging any event.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final UpgradeView view;

    public CloseClickListener(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void onClick(View view) {
        UpgradeView upgradeView = this.view;
        Intrinsics.checkNotNullParameter(upgradeView, "this$0");
        upgradeView.activity.finish();
    }
}
