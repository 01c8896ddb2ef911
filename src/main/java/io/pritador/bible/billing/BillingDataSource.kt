/*
 * Wraps a BillingClient that connects on construction and reconnects through a main-thread
 * Handler. SKU details live in one MutableStateFlow per SKU in skuDetails: each flow is created on
 * the first request and filled by querySkuDetails. ownedSkus is rebuilt by refreshPurchases and
 * grown by onPurchasesUpdated, and hasPurchased and isPurchased both read it. A successful setup
 * resets the backoff, queries every SKU requested so far and refreshes owned SKUs, so requests
 * made before the client was ready are answered then.
 */
package io.pritador.bible.billing

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import app.billing.BillingRetryRunnable
import app.billing.sku.ProductIds
import app.log.CrashLogger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The app's side of Play Billing: keeps the client connected (a lost connection is retried after
 * 1 s, then a wait twice as long each time up to 15 min), the details of every SKU asked for, the
 * SKUs the store says are owned, and reports new purchases and flows the user cancelled.
 */
class BillingDataSource(
    application: Application,
    @JvmField val coroutineScope: CoroutineScope,
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Uses the main looper, so every reconnect attempt is posted to the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the delay for the next reconnect; it is doubled after each post and reset by a
     * successful setup.
     */
    private var reconnectMilliseconds = RECONNECT_START_MILLISECONDS
    /**
     * Holds one flow per SKU ever requested, and setup queries exactly these keys. Store answers
     * for SKUs not in the map are dropped.
     */
    private val skuDetails = ConcurrentHashMap<String, MutableStateFlow<SkuDetails?>>()
    private val ownedSkus = MutableStateFlow<Set<String>>(emptySet())
    /**
     * There is no replay, so a batch emitted while nothing collects is lost. The buffer of 8 lets
     * tryEmit succeed without suspending. Once 8 values wait on a slow collector, tryEmit returns
     * false and the value is dropped; the same holds for cancelFlow.
     */
    private val newPurchaseFlow = MutableSharedFlow<List<String>>(extraBufferCapacity = 8)
    private val cancelFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 8)

    /** SKUs of each batch of purchases the store reports as just made. */
    val newPurchases: Flow<List<String>> = newPurchaseFlow

    /** Emits when the user cancels a purchase flow. */
    val userCancelled: Flow<Unit> = cancelFlow

    @JvmField
    val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this).enablePendingPurchases().build()

    /**
     * Kotlin runs initialisers in declaration order, so this block sees billingClient and the
     * fields above already set; it must stay below them.
     */
    init {
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // On failure the backoff is not reset, so each further failure lengthens the wait.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            CrashLogger.log("billing setup failed: " + billingResult.debugMessage)
            retryBillingServiceConnectionWithExponentialBackoff()
            return
        }
        reconnectMilliseconds = RECONNECT_START_MILLISECONDS
        // toList copies the current keys. A SKU added later, while the client is ready, is queried
        // by getSkuDetailsFlow itself.
        querySkuDetails(skuDetails.keys.toList())
        refreshPurchases()
    }

    override fun onBillingServiceDisconnected() {
        retryBillingServiceConnectionWithExponentialBackoff()
    }

    fun retryBillingServiceConnectionWithExponentialBackoff() {
        // For example, the first ten retries wait 1 s, 2 s, 4 s and so on up to 512 s. The next
        // doubling to 1024 s is capped, so every later retry waits 900 s.
        handler.postDelayed(BillingRetryRunnable(this), reconnectMilliseconds)
        reconnectMilliseconds = minOf(reconnectMilliseconds * 2, RECONNECT_MAX_MILLISECONDS)
    }

    /** Details of [sku], null until the store has answered; asking is what loads them. */
    fun getSkuDetailsFlow(sku: String): Flow<SkuDetails?> {
        // A new SKU gets a null flow at once. It is queried now only if the client is ready;
        // otherwise the next successful setup queries it with the rest.
        var flow = skuDetails[sku]
        if (flow == null) {
            flow = MutableStateFlow(null)
            skuDetails[sku] = flow
            if (billingClient.isReady()) querySkuDetails(listOf(sku))
        }
        return flow
    }

    fun getSkuDetails(sku: String): Flow<SkuDetails> = getSkuDetailsFlow(sku).filterNotNull()

    /** True while the store says one of [skus] is owned. */
    fun hasPurchased(skus: List<String>): Flow<Boolean> =
        ownedSkus.map { owned -> skus.any { it in owned } }.distinctUntilChanged()

    /** The current answer of [hasPurchased]. */
    fun isPurchased(skus: List<String>): Boolean = skus.any { it in ownedSkus.value }

    /** Opens the store's purchase page for [sku]; does nothing before its details are known. */
    fun launchBillingFlow(activity: Activity, sku: String) {
        // Reads only the current value. It is null both when the SKU was never requested and when
        // the store has not answered.
        val details = skuDetails[sku]?.value
        if (details == null) {
            CrashLogger.log("no sku details for $sku")
            return
        }
        val result = billingClient.launchBillingFlow(activity,
            BillingFlowParams.newBuilder().setSkuDetails(details).build())
        // Only the launch result is checked here; the purchase's outcome arrives later in
        // onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            CrashLogger.log("billing flow failed: " + result.debugMessage)
        }
    }

    /** Asks the store again for what is owned (e.g. bought elsewhere) when the app comes back. */
    fun resume() {
        // When the client is not ready, the next successful setup refreshes purchases anyway.
        if (billingClient.isReady()) refreshPurchases()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            // An OK response with a null list changes nothing.
            BillingClient.BillingResponseCode.OK -> if (purchases != null) {
                val skus = purchased(purchases)
                // Adds to the owned set and never removes from it, so only refreshPurchases can
                // drop a SKU. A batch of pending purchases alone emits an empty list.
                ownedSkus.update { it + skus }
                newPurchaseFlow.tryEmit(skus)
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> cancelFlow.tryEmit(Unit)
            else -> CrashLogger.log("purchase failed: " + billingResult.debugMessage)
        }
    }

    private fun querySkuDetails(skus: List<String>) {
        // For example, ["a", "b"] where only "a" is a subscription gives one SUBS query for ["a"]
        // and one INAPP query for ["b"]. A side with no SKUs sends no query.
        val (subs, inapp) = skus.partition { ProductIds.isSubscription(it) }
        for ((type, list) in listOf(BillingClient.SkuType.SUBS to subs, BillingClient.SkuType.INAPP to inapp)) {
            if (list.isEmpty()) continue
            billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(list).setType(type).build()) { result, list2 ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    CrashLogger.log("sku details failed: " + result.debugMessage)
                }
                // Any details that come back are applied even when the response code is not OK.
                list2?.forEach { skuDetails[it.sku]?.value = it }
            }
        }
    }

    private fun refreshPurchases() {
        // Both callbacks share owned; each OK answer adds its SKUs and publishes a copy. For
        // example, SUBS answers {s} and the value becomes {s}, then INAPP answers {p} and it
        // becomes {s, p}. A type whose query fails adds nothing and publishes nothing.
        val owned = HashSet<String>()
        for (type in listOf(BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP)) {
            billingClient.queryPurchasesAsync(type) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    owned += purchased(purchases)
                    // Assigning a new set replaces ownedSkus, so a SKU the store no longer reports
                    // drops out once an answer is published.
                    ownedSkus.value = HashSet(owned)
                }
            }
        }
    }

    /** SKUs of the purchases that are paid (a pending purchase owns nothing yet). */
    private fun purchased(purchases: List<Purchase>) =
        purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.flatMap { it.skus }

    companion object {
        /**
         * The cap is 15 * 60 * 1000 = 900000 ms.
         */
        private const val RECONNECT_START_MILLISECONDS = 1000L
        private const val RECONNECT_MAX_MILLISECONDS = 15 * 60 * 1000L
    }
}

/** The coroutine BillingRetryRunnable starts with each reconnect: it notes the attempt. */
class ReconnectAttemptLogger(
    private val source: BillingDataSource,
) : suspend (CoroutineScope) -> Unit {
    /**
     * isReady is read when the coroutine runs, not when this object was built.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        CrashLogger.log("billing: reconnecting, ready=" + source.billingClient.isReady())
    }
}
