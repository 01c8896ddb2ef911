/*
 * On a true value, opens an alert dialog from the upgrade screen's activity whose text includes
 * the stored price, passing TryClickListener and UpgradeCloseListener as its two click actions;
 * false does nothing.
 */
package app.upgrade;

import androidx.lifecycle.Observer;

import app.settings.util.DevotionHelper;

import io.pritador.daily_devotion.R;

public final class PurchaseDialogObserver implements Observer {
    public final UpgradeView upgradeView;

    public PurchaseDialogObserver(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        // Unboxing throws on a null value, so the observed LiveData must not emit null.
        if (bool.booleanValue()) {
            DevotionHelper.CommonUtils.createAlertDialog(upgradeView.activity, upgradeView.activity.getString(R.string.ir), upgradeView.activity.getString(R.string.iq), upgradeView.activity.getString(R.string.a2u, new Object[]{upgradeView.price}), upgradeView.activity.getString(R.string.ip), false, new TryClickListener(upgradeView), new UpgradeCloseListener(upgradeView));
        }
    }
}
