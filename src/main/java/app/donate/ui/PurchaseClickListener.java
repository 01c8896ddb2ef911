/*
 * Click handler for one donation product. It stores the product's display price on the activity,
 * starts the purchase through the supplied callback, then sends a click event and a checkout event
 * to the analytics logger. PurchaseSuccessObserver later reads the stored price.
 */
package app.donate.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.SkuDetails;

import io.pritador.bible.donate.DonateActivity;

import app.analytics.EventLogger;
import kotlin.jvm.functions.Function0;

public final class PurchaseClickListener implements View.OnClickListener {
  public final DonateActivity activity;
  public final Function0 purchase;
  public final SkuDetails skuDetails;
  public final String skuId;

  public PurchaseClickListener(
      DonateActivity donateActivity,
      SkuDetails skuDetails,
      Function0 purchase,
      String skuId) {
    this.activity = donateActivity;
    this.skuDetails = skuDetails;
    this.purchase = purchase;
    this.skuId = skuId;
  }

  @Override
  public final void onClick(View v) {
    try {
      // Set before the purchase starts so that the success path can save and report the price the
      // user saw.
      activity.price = skuDetails.getPrice();
      purchase.invoke();

      Bundle bundle = new Bundle();
      bundle.putString("pageFrom", activity.pageFrom);
      bundle.putString("sku", skuId);
      bundle.putString("guidType", activity.guidPrefix + "_" + activity.guidSuffix);
      EventLogger.getInstance().logEvent("donate_click_donate", bundle);

      // Micros are millionths of the currency unit, so 1990000 micros becomes 1.99; when the
      // amount is not positive or the currency code is empty, the checkout event gets 0 and an
      // empty currency.
      double amount = 0d;
      String currency = "";
      if (skuDetails.getPriceAmountMicros() > 0
          && !TextUtils.isEmpty(skuDetails.getPriceCurrencyCode())) {
        amount = ((double) skuDetails.getPriceAmountMicros()) / 1000_000d;
        currency = skuDetails.getPriceCurrencyCode();
      }
      EventLogger.getInstance().logCheckoutEvent("donate_activity", skuId, amount, currency);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
