package app.upgrade;

import androidx.lifecycle.Observer;

import app.settings.util.DevotionHelper;

import io.pritador.daily_devotion.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * On true, shows an alert dialog whose text includes the price stored at that moment.
 * TryClickListener and UpgradeCloseListener handle its two buttons. False shows nothing.
 */
public final class PurchaseDialogObserver implements Observer {
    public final UpgradeView view;

    public PurchaseDialogObserver(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        UpgradeView upgradeView = this.view;
        Boolean bool = (Boolean) obj;
        Intrinsics.checkNotNullParameter(upgradeView, "this$0");
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            DevotionHelper.CommonUtils.createAlertDialog(upgradeView.activity, upgradeView.activity.getString(R.string.ir), upgradeView.activity.getString(R.string.iq), upgradeView.activity.getString(R.string.a2u, new Object[]{upgradeView.price}), upgradeView.activity.getString(R.string.ip), false, new TryClickListener(upgradeView), new UpgradeCloseListener(upgradeView));
        }
    }
}
