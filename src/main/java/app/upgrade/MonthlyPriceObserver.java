package app.upgrade;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Writes each emitted string into the monthly price text.
 */
public final class MonthlyPriceObserver implements Observer {
    public final UpgradeView view;

    public MonthlyPriceObserver(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        UpgradeView upgradeView = this.view;
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(upgradeView, "this$0");
        upgradeView.monthlyPriceText.setText(str);
    }
}
