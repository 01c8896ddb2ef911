package app.upgrade;

import c.n.t;

import l.i.b.g_2;

/**
 * A null value hides the discount label (8 is GONE). Any other value is written to the label,
 * which is then made visible.
 */
public final class DiscountObserver implements t {
    public final UpgradeView view;

    public DiscountObserver(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void a(Object obj) {
        UpgradeView upgradeView = this.view;
        String str = (String) obj;
        g_2.d(upgradeView, "this$0");
        if (str != null) {
            upgradeView.yearlyDiscountText.setText(str);
            upgradeView.yearlyDiscountText.setVisibility(0);
            return;
        }
        upgradeView.yearlyDiscountText.setVisibility(8);
    }
}
