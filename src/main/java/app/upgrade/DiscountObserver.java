package app.upgrade;

import android.view.View;

import androidx.lifecycle.Observer;

/**
 * A null value hides the discount label. Any other value is written to the label,
 * which is then made visible.
 */
public final class DiscountObserver implements Observer {
    public final UpgradeView upgradeView;

    public DiscountObserver(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        String str = (String) obj;
        if (str != null) {
            upgradeView.yearlyDiscountText.setText(str);
            upgradeView.yearlyDiscountText.setVisibility(View.VISIBLE);
            return;
        }
        upgradeView.yearlyDiscountText.setVisibility(View.GONE);
    }
}
