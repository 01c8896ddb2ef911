package app.upgrade;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

/**
 * State and actions behind UpgradeView. The getters supply the values UpgradeView observes, and
 * each purchase method receives the activity that starts the flow.
 */
public abstract class UpgradeViewModel extends ViewModel {
    public abstract LiveData<String> getDiscount();

    public abstract LiveData<String> getPrice();

    public abstract LiveData<Boolean> isFreeTryEnabled();

    public abstract LiveData<Boolean> isPurchased();

    public abstract LiveData<Boolean> isShimmering();

    public abstract LiveData<String> getTipsText();

    public abstract LiveData<String> getTitle();

    public abstract boolean isTrialAvailable();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void purchaseMonthly(Activity activity);

    public abstract void purchaseYearly(Activity activity);

    public abstract void refresh();

    public abstract void release();

    public abstract void startFreeTry(Activity activity);
}
