package app.upgrade;

import android.view.View;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * A null value hides the discount label. Any other value is written to the label,
 * which is then made visible.
 */
public final class DiscountObserver implements Observer {
    public final UpgradeView view;

    public DiscountObserver(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        UpgradeView upgradeView = this.view;
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(upgradeView, "this$0");
        if (str != null) {
            upgradeView.yearlyDiscountText.setText(str);
            upgradeView.yearlyDiscountText.setVisibility(View.VISIBLE);
            return;
        }
        upgradeView.yearlyDiscountText.setVisibility(View.GONE);
    }
}
