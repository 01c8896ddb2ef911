/*
 * Wraps the billing data source. Two collectors start at construction and turn new purchases and
 * user cancellations into shared-flow events. The remaining methods expose purchase state, the
 * monthly upgrade SKU details and a resume hook. pendingSku is shared by both collectors: a
 * purchased subscription or a cancellation clears it, and a cancellation is reported only while it
 * is set.
 */
package io.pritador.bible.purchase

import app.billing.sku.ProductIds
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App
import com.android.billingclient.api.SkuDetails
import io.pritador.bible.billing.BillingDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.log.CrashLogger

class PurchaseRepository(val billingDataSource: BillingDataSource) : IPurchaseRepository {
    val scope: CoroutineScope = GlobalScope
    // 支付成功后，发送到此 flow 提示上层处理
    val purchases = MutableSharedFlow<String>()
    // 用户主动取消支付
    val cancellations = MutableSharedFlow<String>()

    var pendingSku: String? = null

    init {
        scope.launch {
            billingDataSource.newPurchases
                .collect { newSkus ->
                    CrashLogger.log("new purchases sku: $newSkus")
                    // In each batch, the last subscription SKU in the list wins. A batch with no
                    // subscription emits nothing and leaves pendingSku unchanged.
                    newSkus.asReversed()
                        .firstOrNull { ProductIds.isSubscription(it) }
                        ?.let { sub ->
                            pendingSku = null
                            App.onPurchased(sub)
                            purchases.emit(sub)
                        }
                }
        }

        scope.launch {
            billingDataSource.userCancelled.collect {
                CrashLogger.log("user cancelled billing.")
                pendingSku?.let { cancellations.emit(it) }
                pendingSku = null
            }
        }
    }

    /**
     * Each call builds a new StateFlow in GlobalScope that starts as false and begins collecting
     * only when it gets its first subscriber.
     */
    override fun hasPurchased(): StateFlow<Boolean> {
        val skuSet = ProductIds.skuList
        return billingDataSource
            .hasPurchased(skuSet)
            .stateIn(scope, SharingStarted.Lazily, false)
    }

    override fun getMonthlyUpgradeSkuDetails(): Flow<SkuDetails?> {
        return billingDataSource.getSkuDetailsFlow("upgrade.monthly")
    }

    override fun onResume() {
        billingDataSource.resume()
    }
}
