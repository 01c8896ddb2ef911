/*
 * Defines what purchase readers get: an owned flag as a StateFlow, the monthly upgrade's details
 * and a hook to run on resume.
 */
package io.pritador.bible.purchase

import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** The purchase state the lock and the upgrade screen read. */
interface IPurchaseRepository {
    /** True while an upgrade subscription is owned. */
    fun hasPurchased(): StateFlow<Boolean>

    /**
     * The elements are nullable, so readers must handle details that are not known yet.
     */
    fun getMonthlyUpgradeSkuDetails(): Flow<SkuDetails?>

    /** Asks the store again for what is owned. */
    fun onResume()
}
