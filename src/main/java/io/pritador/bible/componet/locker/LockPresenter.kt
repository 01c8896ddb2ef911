/*
 * Gates paid features for one activity behind a lock flag that follows the purchase repository.
 * The init block starts four coroutines in the activity's lifecycle scope. They watch purchase
 * state, the free-trial price, new purchases and cancellations, updating lockEnabled and price and
 * showing dialogs while the activity is started. Callers route gated actions through
 * requireUnlock, which runs them when unlocked and otherwise starts a billing flow or the upgrade
 * page, as a remote config value decides. Every repository use casts the interface to
 * PurchaseRepository, so any other implementation throws ClassCastException.
 */
package io.pritador.bible.componet.locker

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.UpgradeActivity
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig
import app.settings.util.DevotionHelper
import app.dialog.PopupDialog
import app.util.Utils
import app.log.CrashLogger
import app.analytics.EventLogger
import app.locker.listener.LockTryClickListener
import app.locker.listener.LockNoClickListener
import app.locker.listener.LockStateNotifier
import app.locker.listener.NoOpClickListener
import io.pritador.bible.purchase.IPurchaseRepository
import app.billing.sku.ProductIds
import io.pritador.bible.purchase.PurchaseRepository
import io.pritador.daily_devotion.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LockPresenter(
    @JvmField val activity: AppCompatActivity,
    @JvmField val pageFrom: String,
    val purchaseRepository: IPurchaseRepository,
) {

    interface Callback {
        fun onLockChanged(locked: Boolean)
    }

    /**
     * Starts true, so gated actions stay locked until hasPurchased emits its first value.
     */
    @JvmField var lockEnabled: Boolean = true
    /**
     * A HashSet keeps a callback added twice only once, and removing null or an unregistered
     * callback does nothing.
     */
    @JvmField val callbacks = HashSet<Callback>()
    val scope = activity.lifecycleScope
    var purchaseDialog: PopupDialog? = null

    /**
     * Fallback shown in the cancellation dialog until the free-trial SKU details emit; each
     * emission replaces it.
     */
    var price = "$39.99"

    init {
        scope.launch {
            (purchaseRepository as PurchaseRepository).hasPurchased().collect {
                CrashLogger.log("Lock presenter is purchased: $it")
                // Inverted: a purchased value of true unlocks, false locks.
                lockEnabled = !it
                activity.runOnUiThread(LockStateNotifier(this@LockPresenter, lockEnabled))
            }
        }

        scope.launch {
            (purchaseRepository as PurchaseRepository).billingDataSource.getSkuDetails("upgrade.yearly.freetry1").collect {
                price = it.price
            }
        }

        scope.launch {
            (purchaseRepository as PurchaseRepository).purchases.collect {
                // Values arriving while the activity is below STARTED are consumed without
                // analytics or a dialog.
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    // Only subscription products get the confirmation dialog; one matching none of
                    // the three checks below still gets the dialog but logs no event.
                    if (ProductIds.isSubscription(it)) {
                        when {
                            ProductIds.isMonthly(it) -> Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics,"lock_month_purchased")
                            ProductIds.isYearly(it) -> Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics,"lock_year_purchased")
                            ProductIds.isYearlyFreeTrial(it) -> Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics,"lock_try_purchased")
                        }
                        activity.runOnUiThread {
                            DevotionHelper.CommonUtils.createAlertDialog(
                                activity, activity.getString(R.string.qx), activity.getString(R.string.qw),
                                null, activity.getString(R.string.qv), true, NoOpClickListener.instance, null
                            )
                        }
                    }

                }
            }
        }

        scope.launch {
            (purchaseRepository as PurchaseRepository).cancellations.collect {
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    when {
                        ProductIds.isMonthly(it) -> {
                            Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics,"lock_month_cancel")
                            activity.runOnUiThread {
                                // purchaseDialog is never cleared in this class, so only the first
                                // monthly cancellation per presenter opens the offer dialog, which
                                // quotes the current price.
                                if (purchaseDialog == null) {
                                    purchaseDialog = DevotionHelper.CommonUtils.createAlertDialog(
                                        activity, activity.getString(R.string.ir), activity.getString(R.string.iq),
                                        activity.getString(R.string.a2u, price), activity.getString(R.string.ip),
                                        false, LockTryClickListener(this@LockPresenter),
                                        LockNoClickListener(this@LockPresenter))
                                }
                            }
                        }
                        // Yearly and free-trial cancellations are only logged and show no dialog.
                        ProductIds.isYearly(it) -> Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics,"lock_year_cancel")
                        ProductIds.isYearlyFreeTrial(it) -> Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics,"lock_try_cancel")
                    }
                }
            }
        }
    }

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Callback?) {
        callbacks.remove(callback)
    }

    fun requireUnlock(runnable: Runnable?) {
        // Example: unlocked with a runnable, it runs at once; unlocked with a null runnable,
        // control falls to the else branch and a purchase flow starts anyway.
        if (!lockEnabled && null != runnable) {
            runnable.run()
        } else {
            val planMode = RemoteConfig.getInstance().remoteConfig
                .getLong(RemoteConfig.Keys.PURCHASE_LEAD_MODE.toString())
            // Lead mode 1 starts the monthly billing flow directly instead of opening the upgrade page.
            if (planMode == 1L) {
                val repository = purchaseRepository as PurchaseRepository
                // pendingSku is set before launchBillingFlow and matches the SKU passed to it.
                repository.pendingSku = "upgrade.monthly"
                repository.billingDataSource.launchBillingFlow(activity, "upgrade.monthly")
                // Both branches log the same event, after the billing launch here and before
                // opening the upgrade page below.
                EventLogger.getInstance().logActionEvent("lock_cli_lock", pageFrom)
            } else {
                EventLogger.getInstance().logActionEvent("lock_cli_lock", pageFrom)
                activity.startActivity(UpgradeActivity.createIntent(activity, pageFrom))
            }
        }
    }

    /**
     * Delegates entirely to the repository's onResume.
     */
    fun restorePurchases() {
        (purchaseRepository as PurchaseRepository).onResume()
    }

    /**
     * Uses the same free-trial SKU whose price the init block tracks, logging the click before
     * setting pendingSku and launching the flow.
     */
    fun startFreeTrial() {
        EventLogger.getInstance().logActionEvent("lock_cli_try", pageFrom)
        val repository = purchaseRepository as PurchaseRepository
        repository.pendingSku = "upgrade.yearly.freetry1"
        repository.billingDataSource.launchBillingFlow(activity, "upgrade.yearly.freetry1")
    }
}
