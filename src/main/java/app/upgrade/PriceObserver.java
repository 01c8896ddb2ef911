/*
 * Stores each new free-try price on the upgrade view, and when isPremium is set rewrites the tips
 * text with that price; otherwise only the stored price changes.
 */
package app.upgrade;

import androidx.lifecycle.Observer;

import io.pritador.daily_devotion.R;

public final class PriceObserver implements Observer {
    public final UpgradeView upgradeView;

    public PriceObserver(UpgradeView upgradeView) {
        this.upgradeView = upgradeView;
    }

    @Override
    public final void onChanged(Object obj) {
        String str = (String) obj;
        // Stored first, so a purchase dialog opened later is formatted with the latest price.
        upgradeView.price = str;
        if (upgradeView.isPremium) {
            upgradeView.tipsText.setText(upgradeView.activity.getString(R.string.a31, new Object[]{str}));
        }
    }
}
