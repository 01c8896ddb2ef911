package app.upgrade;

import androidx.lifecycle.Observer;

import app.analytics.EventLogger;
import app.util.Utils;

import app.log.CrashLogger;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reacts only to true; false leaves the layout unchanged. On true, only the purchased button stays
 * visible (0 is VISIBLE, 8 is GONE).
 */
public final class PurchasedObserver implements Observer {
    public final UpgradeView view;

    public PurchasedObserver(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        UpgradeView upgradeView = this.view;
        Boolean bool = (Boolean) obj;
        Intrinsics.checkNotNullParameter(upgradeView, "this$0");
        CrashLogger.log(Intrinsics.stringPlus("Upgrade view has purchased: ", bool));
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "upgrade_purchased");
            // purchased is set last, so stopShimmer runs only on the first true even if true
            // arrives again.
            if (!upgradeView.purchased) {
                upgradeView.shimmerText.stopShimmer();
            }
            upgradeView.purchasedButton.setVisibility(0);
            upgradeView.monthlyButton.setVisibility(8);
            upgradeView.yearlyButton.setVisibility(8);
            upgradeView.freeTryButton.setVisibility(8);
            upgradeView.tipsText.setVisibility(8);
            upgradeView.purchased = true;
        }
    }
}
