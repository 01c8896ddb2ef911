package app.upgrade;

import c.n.t;

import app.settings.util.DevotionHelper;

import io.pritador.daily_devotion.R;

import l.i.b.g_2;

/**
 * On true, shows an alert dialog whose text includes the price stored at that moment.
 * TryClickListener and UpgradeCloseListener handle its two buttons. False shows nothing.
 */
public final class PurchaseDialogObserver implements t {
    public final UpgradeView view;

    public PurchaseDialogObserver(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void a(Object obj) {
        UpgradeView upgradeView = this.view;
        Boolean bool = (Boolean) obj;
        g_2.d(upgradeView, "this$0");
        g_2.c(bool, "it");
        if (bool.booleanValue()) {
            DevotionHelper.CommonUtils.createAlertDialog(upgradeView.activity, upgradeView.activity.getString(R.string.ir), upgradeView.activity.getString(R.string.iq), upgradeView.activity.getString(R.string.a2u, new Object[]{upgradeView.price}), upgradeView.activity.getString(R.string.ip), false, new TryClickListener(upgradeView), new UpgradeCloseListener(upgradeView));
        }
    }
}
