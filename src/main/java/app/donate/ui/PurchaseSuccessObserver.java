/*
 * Reacts to each purchased product id, and finishes the donation flow only for the two product ids
 * checked below. It shows the thank-you text, saves the price recorded at click time, refreshes
 * the activity and its user-name pager, and logs a named-purchase event when a name was entered.
 * It then hides the status, thank-you and progress views and calls finishDonate. Any other id is
 * only written to the crash log.
 */
package app.donate.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import io.pritador.bible.donate.DonateActivity;
import io.pritador.daily_devotion.R;

import java.util.Locale;

import app.analytics.EventLogger;
import app.prefs.AppPrefs;
import app.log.CrashLogger;

public final class PurchaseSuccessObserver implements Observer {

  public final DonateActivity activity;

  public PurchaseSuccessObserver(DonateActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onChanged(Object o) {
    // The observed value must be a String product id, and this cast happens before the try block.
    String sku = (String) o;
    CrashLogger.log("donate new purchase sku: " + sku);
    // only the donation products finish the donate flow
    if (sku.equalsIgnoreCase("com.biblelite.devote.199")
        || sku.equalsIgnoreCase("com.biblelite.devote.1999")) {
      try {
        activity.thankYouView.setText(R.string.ft);

        String price = activity.price;
        // The price is saved under a key taken from string resources, and only when a click
        // recorded one.
        if (!TextUtils.isEmpty(price)) {
          AppPrefs.putString(activity.getString(R.string.su), price);
        }
        activity.updateUi();
        activity.userNamesPager.setUserNames(DonateActivity.userNames);

        String name = activity.nameDialog.name;
        // The event is sent only when the name dialog holds a name; language, country and price
        // are each added only when non-empty.
        if (!TextUtils.isEmpty(name)) {
          Bundle bundle = new Bundle();
          bundle.putString("name", name);

          String lang = Locale.getDefault().getLanguage();
          String country = Locale.getDefault().getCountry();
          if (!TextUtils.isEmpty(lang)) {
            bundle.putString("lang", lang);
          }
          if (!TextUtils.isEmpty(country)) {
            bundle.putString("country", country);
          }
          if (!TextUtils.isEmpty(price)) {
            bundle.putString("price", price);
          }
          bundle.putString("sku", sku);
          EventLogger.getInstance().logEvent("donate_purchased_name", bundle);
        }

        activity.statusView.setVisibility(View.INVISIBLE);
        activity.thankYouView.setVisibility(View.INVISIBLE);
        activity.progressView.setVisibility(View.INVISIBLE);
        activity.finishDonate();
      } catch (Exception e) {
        CrashLogger.logError("DonateActivity", e, "");
      }
    }
  }
}
