// Stand-in for Google Play Billing (com.android.billingclient 4.x: BillingClient, SkuDetails,
// Purchase, their params and listeners), which needs the store app. It answers unpaid: it owns no
// purchases, it knows the app's SKUs with fixed prices, and every purchase flow ends cancelled by
// the user. Only a test's own call to recordPurchase makes a SKU owned.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val purchasesListener: PurchasesUpdatedListener) {
    private var ready = false

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        /**
         * This has no effect, and build() never checks for it. The library's build() throws when
         * pending purchases have not been enabled.
         */
        fun enablePendingPurchases() = this

        fun build() = BillingClient(listener ?: throw IllegalArgumentException("Please provide a valid listener"))
    }

    fun isReady() = ready

    fun startConnection(listener: BillingClientStateListener) {
        // Connects at once and calls the listener before returning, where the library reports
        // setup later. onBillingServiceDisconnected is never called here.
        ready = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    /**
     * Both queries call their listener before returning, where the library answers later. A SKU
     * that is not in PRICES, or is of the other type, is left out.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val details = params.skusList.mapNotNull { sku ->
            PRICES[sku]?.takeIf { it.first == params.skuType }?.let {
                SkuDetails(sku, it.second, it.third, "USD")
            }
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details.toMutableList())
    }

    fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        val owned = synchronized(recorded) { recorded.filter { PRICES[it]?.first == skuType } }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK),
            owned.map { Purchase(arrayListOf(it), Purchase.PurchaseState.PURCHASED) }.toMutableList())
    }

    /** Opens no store page: the flow is reported back as cancelled by the user. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        lastFlowSku = params.skuDetails.sku
        Handler(Looper.getMainLooper()).post {
            purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        }
        return result(BillingResponseCode.OK)
    }

    companion object {
        /** type, price text and price in micros of each SKU the app sells */
        private val PRICES = mapOf(
            "upgrade.monthly" to Triple(SkuType.SUBS, "$4.99", 4_990_000L),
            "upgrade.yearly" to Triple(SkuType.SUBS, "$39.99", 39_990_000L),
            "upgrade.yearly.freetry1" to Triple(SkuType.SUBS, "$39.99", 39_990_000L),
            "com.biblelite.devote.199" to Triple(SkuType.INAPP, "$1.99", 1_990_000L),
            "com.biblelite.devote.1999" to Triple(SkuType.INAPP, "$19.99", 19_990_000L),
        )
        private val recorded = ArrayList<String>()

        /** The SKU of the last purchase flow launched, for tests to read. */
        @JvmStatic
        var lastFlowSku: String? = null

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** For tests only: the store owns [sku] from now on (the next purchase query reports it). */
        @JvmStatic
        fun recordPurchase(sku: String) = synchronized(recorded) { recorded.add(sku) }

        /** For tests only: forgets the recorded purchases. */
        @JvmStatic
        fun clearRecordedPurchases() = synchronized(recorded) { recorded.clear() }

        private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}

class SkuDetails internal constructor(
    val sku: String,
    val price: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
)

class Purchase internal constructor(val skus: ArrayList<String>, val purchaseState: Int) {
    object PurchaseState {
        const val PURCHASED = 1
    }
}

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {
    class Builder internal constructor() {
        private var skus: List<String> = emptyList()
        private var type = ""

        fun setSkusList(skusList: List<String>) = apply { skus = skusList }

        fun setType(type: String) = apply { this.type = type }

        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder internal constructor() {
        private var details: SkuDetails? = null

        fun setSkuDetails(skuDetails: SkuDetails) = apply { details = skuDetails }

        fun build() = BillingFlowParams(details ?: throw IllegalArgumentException("SkuDetails must be set"))
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
