package app.upgrade;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts or stops the shimmer to match the value. Once purchased is true, the shimmer is left
 * untouched.
 */
public final class ShimmerObserver implements Observer {
    public final UpgradeView view;

    public ShimmerObserver(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        UpgradeView upgradeView = this.view;
        Boolean bool = (Boolean) obj;
        Intrinsics.checkNotNullParameter(upgradeView, "this$0");
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            if (!upgradeView.purchased) {
                upgradeView.shimmerText.startShimmer();
            }
        } else if (!upgradeView.purchased) {
            upgradeView.shimmerText.stopShimmer();
        }
    }
}
