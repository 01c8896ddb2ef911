/*
 * Abstract contract the upgrade screen depends on: LiveData streams for prices, discount, trial
 * and purchase state, lifecycle hooks, and three purchase actions that each take the activity they
 * act on.
 */
package app.upgrade;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

public abstract class UpgradeViewModel extends ViewModel {
    /**
     * A null discount hides the yearly discount label in DiscountObserver; any other value is
     * shown in it.
     */
    public abstract LiveData<String> getDiscount();

    public abstract LiveData<String> getMonthlyPrice();

    public abstract LiveData<Boolean> isFreeTryEnabled();

    public abstract LiveData<Boolean> isPurchased();

    public abstract LiveData<Boolean> isShimmering();

    public abstract LiveData<String> getYearlyPrice();

    public abstract LiveData<String> getFreeTryPrice();

    public abstract boolean isTrialAvailable();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void startFreeTry(Activity activity);

    public abstract void purchaseMonthly(Activity activity);

    public abstract void onPause();

    public abstract void onStop();

    public abstract void purchaseYearly(Activity activity);
}
