/*
 * Observes a raw-typed stream, so each value is cast to String; a value of another type throws
 * ClassCastException before the monthly text is touched.
 */
package app.upgrade;

import androidx.lifecycle.Observer;

/**
 * Writes each emitted string into the monthly price text.
 */
public final class MonthlyPriceObserver implements Observer {
    public final UpgradeView upgradeView;

    public MonthlyPriceObserver(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        String str = (String) obj;
        upgradeView.monthlyPriceText.setText(str);
    }
}
