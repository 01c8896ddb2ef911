package app.upgrade;

import android.view.View;

import androidx.lifecycle.Observer;

import app.analytics.EventLogger;
import app.util.Utils;

import app.log.CrashLogger;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reacts only to true; false leaves the layout unchanged. On true, only the purchased button stays
 * visible.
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
            upgradeView.purchasedButton.setVisibility(View.VISIBLE);
            upgradeView.monthlyButton.setVisibility(View.GONE);
            upgradeView.yearlyButton.setVisibility(View.GONE);
            upgradeView.freeTryButton.setVisibility(View.GONE);
            upgradeView.tipsText.setVisibility(View.GONE);
            upgradeView.purchased = true;
        }
    }
}
