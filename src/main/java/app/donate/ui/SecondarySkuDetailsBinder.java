/*
 * Observer that hands product details for the secondary donation option to the activity's
 * bindSkuDetails, together with the secondary price view and a new SecondaryGiftPurchase bound to
 * the same activity.
 */
package app.donate.ui;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;

import io.pritador.bible.donate.DonateActivity;
import io.pritador.bible.donate.SecondaryGiftPurchase;

public final class SecondarySkuDetailsBinder implements Observer {

  public final DonateActivity activity;

  public SecondarySkuDetailsBinder(DonateActivity activity) {
    this.activity = activity;
  }

  /**
   * Same as SkuDetailsBinder, but it targets secondaryPriceView and passes the
   * SecondaryGiftPurchase callback.
   */
  @Override
  public final void onChanged(Object o) {
    // The observed value must be SkuDetails, and each change builds a new purchase callback.
    SkuDetails skuDetails = (SkuDetails) o;
    activity.bindSkuDetails(
        skuDetails,
        activity.secondaryPriceView,
        new SecondaryGiftPurchase(activity));
  }
}
