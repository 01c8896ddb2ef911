package app.upgrade;

import androidx.lifecycle.Observer;

import io.pritador.daily_devotion.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stores every emitted price so that later dialogs use it. The tips text is refreshed only in
 * premium mode, where it embeds the price.
 */
public final class PriceObserver implements Observer {
    public final UpgradeView view;

    public PriceObserver(UpgradeView upgradeView) {
        this.view = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        UpgradeView upgradeView = this.view;
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(upgradeView, "this$0");
        Intrinsics.checkNotNullExpressionValue(str, "it");
        upgradeView.price = str;
        if (upgradeView.isPremium) {
            upgradeView.tipsText.setText(upgradeView.activity.getString(R.string.a31, new Object[]{str}));
        }
    }
}
