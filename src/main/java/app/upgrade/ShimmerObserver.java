package app.upgrade;

import c.n.t;

import l.i.b.g_2;

/**
 * Starts or stops the shimmer to match the value. Once purchased is true, the shimmer is left
 * untouched.
 */
public final class ShimmerObserver implements t {
    public final UpgradeView view;

    public ShimmerObserver(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void a(Object obj) {
        UpgradeView upgradeView = this.view;
        Boolean bool = (Boolean) obj;
        g_2.d(upgradeView, "this$0");
        g_2.c(bool, "it");
        if (bool.booleanValue()) {
            if (!upgradeView.purchased) {
                upgradeView.shimmerText.startShimmer();
            }
        } else if (!upgradeView.purchased) {
            upgradeView.shimmerText.stopShimmer();
        }
    }
}
