/*
 * Observer that hands product details for the primary donation option to the activity's
 * bindSkuDetails, together with the primary price view and a new PrimaryGiftPurchase callback.
 */
package app.donate.ui;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;

import io.pritador.bible.donate.DonateActivity;
import io.pritador.bible.donate.PrimaryGiftPurchase;

public final class SkuDetailsBinder implements Observer {

  public final DonateActivity activity;

  public SkuDetailsBinder(DonateActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onChanged(Object o) {
    // The cast needs SkuDetails values, and every change rebinds the view with a new callback.
    SkuDetails skuDetails = (SkuDetails) o;
    activity.bindSkuDetails(
        skuDetails,
        activity.primaryPriceView,
        new PrimaryGiftPurchase(activity));
  }
}
