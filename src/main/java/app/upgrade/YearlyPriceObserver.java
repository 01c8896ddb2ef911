/*
 * Observes a raw-typed stream, so each value is cast to String; a value of another type throws
 * ClassCastException before the yearly text is touched.
 */
package app.upgrade;

import androidx.lifecycle.Observer;

/**
 * Writes each emitted string into the yearly price text.
 */
public final class YearlyPriceObserver implements Observer {
    public final UpgradeView upgradeView;

    public YearlyPriceObserver(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        String str = (String) obj;
        upgradeView.yearlyPriceText.setText(str);
    }
}
