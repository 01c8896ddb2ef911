package app.upgrade;

import c.n.t;

import l.i.b.g_2;

/**
 * Writes each emitted string into the monthly price text.
 */
public final class TipsObserver implements t {
    public final UpgradeView view;

    public TipsObserver(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void a(Object obj) {
        UpgradeView upgradeView = this.view;
        String str = (String) obj;
        g_2.d(upgradeView, "this$0");
        upgradeView.monthlyPriceText.setText(str);
    }
}
