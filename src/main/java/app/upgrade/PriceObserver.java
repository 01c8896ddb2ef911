package app.upgrade;

import c.n.t;

import io.pritador.daily_devotion.R;

import l.i.b.g_2;

/**
 * Stores every emitted price so that later dialogs use it. The tips text is refreshed only in
 * premium mode, where it embeds the price.
 */
public final class PriceObserver implements t {
    public final UpgradeView view;

    public PriceObserver(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void a(Object obj) {
        UpgradeView upgradeView = this.view;
        String str = (String) obj;
        g_2.d(upgradeView, "this$0");
        g_2.c(str, "it");
        upgradeView.price = str;
        if (upgradeView.isPremium) {
            upgradeView.tipsText.setText(upgradeView.activity.getString(R.string.a31, new Object[]{str}));
        }
    }
}
