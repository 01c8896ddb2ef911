/*
 * Starts the shimmer on true and stops it on false, but only while the upgrade view is not marked
 * purchased; after purchase it does nothing.
 */
package app.upgrade;

import androidx.lifecycle.Observer;

public final class ShimmerObserver implements Observer {
    public final UpgradeView upgradeView;

    public ShimmerObserver(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        if (bool.booleanValue()) {
            if (!upgradeView.purchased) {
                upgradeView.shimmerText.startShimmer();
            }
        } else if (!upgradeView.purchased) {
            upgradeView.shimmerText.stopShimmer();
        }
    }
}
