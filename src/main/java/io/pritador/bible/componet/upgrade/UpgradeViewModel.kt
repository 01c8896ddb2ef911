/*
 * Backs the upgrade screen. It turns billing SKU details from the purchase repository into price,
 * discount and free-trial text as LiveData, starts billing flows for the monthly, yearly and
 * free-trial products, and logs analytics events. Every repository call casts the injected
 * IPurchaseRepository to PurchaseRepository, so any other implementation makes those calls throw
 * ClassCastException. Purchase and cancellation streams are collected from init for the
 * ViewModel's lifetime, but they are logged only between onStart and onStop. Two MutableLiveData
 * flags, set by onResume, onPause and isTrialAvailable, carry state to the view.
 */
package io.pritador.bible.componet.upgrade

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.billing.sku.ProductIds
import app.analytics.EventLogger
import app.tracking.referrer.ReferrerTracker
import app.tracking.state.InstallState
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App
import io.pritador.bible.purchase.IPurchaseRepository
import io.pritador.bible.purchase.PurchaseRepository
import io.pritador.daily_devotion.R
import java.text.DecimalFormat
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import app.util.Utils

class UpgradeViewModel(application: Application, private val purchaseRepository: IPurchaseRepository) : app.upgrade.UpgradeViewModel() {

    /**
     * Purchase and cancellation events from init are logged only while this is true. onStart sets
     * it and onStop clears it.
     */
    private var active: Boolean = false

    /**
     * Holds the same Application as the private application field below.
     */
    val appContext: Application = application

    private val application:Application = application

    /**
     * Created on first access with no value, so it reads null until isTrialAvailable sets it.
     * isShimmering returns this instance.
     */
    private val showingFreeTryDialog :  MutableLiveData<Boolean>  by lazy{
       MutableLiveData()
    }
    /**
     * Also starts as null. isFreeTryEnabled returns this instance, which onResume sets to true and
     * onPause to false.
     */
    private val showingShimmer :  MutableLiveData<Boolean>  by lazy{
       MutableLiveData()
    }

    /**
     * Returns the text in front of the formatted amount inside [priceStr] (the currency part), or null.
     */
    private fun extractPricePrefix(priceStr: String, priceAmount: Long, decimalFormat: DecimalFormat): String? {
        if (!TextUtils.isEmpty(priceStr)) {
            if (priceAmount > 0) {
                // Micros are divided by a million and formatted with the caller's pattern. For
                // example, 39990000 becomes "39.99", so for priceStr "$39.99" the offset is 1 and
                // the prefix is "$".
                val price = decimalFormat.format(priceAmount / 1000000.0)
                // If the formatted digits don't appear in priceStr, for example because it uses a
                // different decimal separator from the default locale, the result is null.
                val offset = priceStr.indexOf(price)
                if (offset >= 0) return priceStr.substring(0, offset)
            }
        }

        return null
    }


   override fun getFreeTryPrice(): LiveData<String> {

       // Emits the free-trial SKU's display price and skips null prices. Each call builds a new
       // LiveData over the flow.
       return (purchaseRepository as PurchaseRepository).billingDataSource.getSkuDetails("upgrade.yearly.freetry1").mapNotNull {
           it.price }
           .asLiveData()

   }

 override fun isPurchased(): LiveData<Boolean> = (purchaseRepository as PurchaseRepository).hasPurchased().asLiveData()

   override fun getMonthlyPrice(): LiveData<String> {
       // mapNotNull drops null SKU details, so observers see nothing until the monthly details
       // arrive.
       return (purchaseRepository as PurchaseRepository).getMonthlyUpgradeSkuDetails().mapNotNull {
           it ?: return@mapNotNull null
           application.getString(R.string.vh, it.price)
       }.asLiveData()
   }

    /**
     * combine recomputes the text whenever either flow emits, once both have emitted at least
     * once.
     */
    override fun getDiscount(): LiveData<String?> {

        // Saving is twelve times the monthly amount minus the yearly one, in whole units. Example:
        // 4990000 × 12 = 59880000, minus 39990000 gives 19.89. Emits null when either amount is
        // not positive or there is no saving.
        return (purchaseRepository as PurchaseRepository).getMonthlyUpgradeSkuDetails().combine( (purchaseRepository as PurchaseRepository).billingDataSource.getSkuDetails("upgrade.yearly")){it,it1 ->
            if (it != null && it.priceAmountMicros > 0 && it1.priceAmountMicros > 0) {
                // Twelve monthly payments in micros, held as a Float.
                val t = (it.priceAmountMicros * 12).toFloat()
                // Only a yearly price below twelve monthly payments gives a result. An equal or
                // higher price falls through to null.
                if (it1.priceAmountMicros < t) {
                    val decimalFormat = DecimalFormat(".00")
                    val months = (t - it1.priceAmountMicros) / 1000000f
                    val save = decimalFormat.format(months.toDouble())
                    val prefix = extractPricePrefix(it1.price, it1.priceAmountMicros, decimalFormat)
                    // With no currency prefix, the saving is paired with the currency code through
                    // R.string.vj. Otherwise the prefix taken from the yearly price string goes
                    // with R.string.vi.
                    return@combine if (TextUtils.isEmpty(prefix))
                        application.getString(R.string.vj, save, it1.priceCurrencyCode)
                    else
                        application.getString(R.string.vi, prefix, save)
                }
            }
            null
        }.asLiveData()
    }


    override fun getYearlyPrice(): LiveData<String> {

        // The yearly price, alone or per month.
        return (purchaseRepository as PurchaseRepository).billingDataSource.getSkuDetails("upgrade.yearly").mapNotNull {
            val decimalFormat = DecimalFormat(".00")
            val prefix = extractPricePrefix(it.price, it.priceAmountMicros, decimalFormat)
                    // Falls back to the full yearly price string through R.string.vl when no
                    // prefix can be found.
                    return@mapNotNull if (TextUtils.isEmpty(prefix)) {
                        application.getString(R.string.vl, it.price)
                    } else if (InstallState.getDaysSinceFirstRun() >= 3 && (InstallState.firstRunVersionCode < 23
                                    || ReferrerTracker.getInstance().isFacebookAd()
                                    || ReferrerTracker.getInstance().isAdWordsAd()
                                    || ReferrerTracker.getInstance().isUtmSourceNotSet())) {
                        // The per-month figure is shown only when at least three days have passed
                        // since first run and the first-run version code is below 23, or the
                        // referrer is a Facebook ad, an AdWords ad or has no utm source. Example:
                        // 39990000 / 1000000 / 12 = 3.3325, formatted as "3.33" and joined to a
                        // "$" prefix.
                        val amount = it.priceAmountMicros / 1000000.0 / 12
                        application.getString(R.string.vh, prefix + decimalFormat.format(amount))
                    } else {
                        application.getString(R.string.vl, it.price)
                    }

                }.asLiveData()
    }

    override fun onPause() {
        // Setting value on a MutableLiveData must happen on the main thread. onResume turns this
        // flag back on.
        isFreeTryEnabled().value  = false
    }

    override fun isTrialAvailable(): Boolean {
        // Returns true only when App.isVip() is false and the flag is not already true, and it
        // sets the flag in the same step. A second call therefore returns false until something
        // clears the flag. A null flag counts as not set.
        if (!App.isVip() && isShimmering().value!= true) {
            isShimmering().value =true
            return  true
        }
        return  false
    }


    /**
     * The repository's pendingSku is set to the product before its billing flow is launched, and
     * the click is logged afterwards. The monthly and yearly methods follow the same order.
     */
    override fun startFreeTry(activity: Activity) {
        (purchaseRepository as PurchaseRepository).pendingSku = "upgrade.yearly.freetry1"
        (purchaseRepository as PurchaseRepository).billingDataSource.launchBillingFlow(activity,
            "upgrade.yearly.freetry1")
        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "upgrade_cli_try")
    }

    override fun purchaseMonthly(activity: Activity) {
        (purchaseRepository as PurchaseRepository).pendingSku = "upgrade.monthly"
        (purchaseRepository as PurchaseRepository).billingDataSource.launchBillingFlow(activity, "upgrade.monthly")
        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "upgrade_cli_month")
    }

    override fun purchaseYearly(activity: Activity) {
        (purchaseRepository as PurchaseRepository).pendingSku = "upgrade.yearly"
        (purchaseRepository as PurchaseRepository).billingDataSource.launchBillingFlow(activity, "upgrade.yearly")
        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "upgrade_cli_year")
    }

    override fun onResume() {
        isFreeTryEnabled().value = true
        (purchaseRepository as PurchaseRepository).onResume()
    }

   override  fun onStart() {
        // Opens the window in which init's collectors log events.
        active = true
    }
    override fun onStop() {
        active = false
    }

    /**
     * Returns showingFreeTryDialog, while isFreeTryEnabled returns showingShimmer, so the field
     * each one exposes follows these bodies, not the method names.
     */
    override fun isShimmering(): MutableLiveData<Boolean> {
        return showingFreeTryDialog
    }

    override fun isFreeTryEnabled(): MutableLiveData<Boolean> {
        return showingShimmer
    }

    init {
        // Logged once per ViewModel instance, at construction.
        EventLogger.getInstance().helper.analytics.logEvent("upgrade_show", Bundle())
        // Both collectors run in viewModelScope and stop when the ViewModel is cleared. Events
        // that arrive while inactive are consumed without being logged.
        viewModelScope.launch {
            (purchaseRepository as PurchaseRepository).purchases.collect{
                if (active) {
                    // Purchases are logged only for subscription products. The first matching
                    // product type wins, and a product matching none of them logs nothing.
                    if (ProductIds.isSubscription(it)) {
                        when {
                            ProductIds.isMonthly(it) -> Utils.logAnalyticsEvent(
                                    EventLogger.getInstance().helper.analytics, "upgrade_month_purchased")
                            ProductIds.isYearly(it) -> Utils.logAnalyticsEvent(
                                    EventLogger.getInstance().helper.analytics, "upgrade_year_purchased")
                            ProductIds.isYearlyFreeTrial(it) -> Utils.logAnalyticsEvent(
                                    EventLogger.getInstance().helper.analytics, "upgrade_year_t_purchased")
                        }
                    }
                }
            }
        }

        viewModelScope.launch {
            (purchaseRepository as PurchaseRepository).cancellations.collect{
                if (active) {
                    // Cancellations skip the subscription check, so any id matching one of the
                    // three product types is logged.
                    when {
                        ProductIds.isMonthly(it) -> Utils.logAnalyticsEvent(
                                EventLogger.getInstance().helper.analytics, "upgrade_month_cancel")
                        ProductIds.isYearly(it) -> Utils.logAnalyticsEvent(
                                EventLogger.getInstance().helper.analytics, "upgrade_year_cancel")
                        ProductIds.isYearlyFreeTrial(it) -> Utils.logAnalyticsEvent(
                                EventLogger.getInstance().helper.analytics, "upgrade_year_t_cancel")
                    }
                }
            }
        }

    }



}
