/*
 * Switches the upgrade screen into its purchased state when the purchase LiveData turns true,
 * writing each value to the crash log and the purchase to analytics.
 */
package app.upgrade;

import android.view.View;

import androidx.lifecycle.Observer;

import app.analytics.EventLogger;
import app.util.Utils;

import app.log.CrashLogger;

/**
 * Reacts only to true; false leaves the layout unchanged. On true, only the purchased button stays
 * visible.
 */
public final class PurchasedObserver implements Observer {
    public final UpgradeView upgradeView;

    public PurchasedObserver(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        CrashLogger.log("Upgrade view has purchased: " + bool);
        if (bool.booleanValue()) {
            Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "upgrade_purchased");
            // The shimmer is stopped only on the first true; once purchased is set,
            // ShimmerObserver also leaves the shimmer alone.
            if (!upgradeView.purchased) {
                upgradeView.shimmerText.stopShimmer();
            }
            upgradeView.purchasedButton.setVisibility(View.VISIBLE);
            upgradeView.monthlyButton.setVisibility(View.GONE);
            upgradeView.yearlyButton.setVisibility(View.GONE);
            upgradeView.freeTryButton.setVisibility(View.GONE);
            upgradeView.tipsText.setVisibility(View.GONE);
            // Set last, so a repeated true still reapplies visibility and logs the analytics event
            // again but skips stopping the shimmer.
            upgradeView.purchased = true;
        }
    }
}
