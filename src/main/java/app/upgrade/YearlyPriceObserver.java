package app.upgrade;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Writes each emitted string into the yearly price text.
 */
public final class YearlyPriceObserver implements Observer {
    public final UpgradeView view;

    public YearlyPriceObserver(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        UpgradeView upgradeView = this.view;
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(upgradeView, "this$0");
        upgradeView.yearlyPriceText.setText(str);
    }
}
