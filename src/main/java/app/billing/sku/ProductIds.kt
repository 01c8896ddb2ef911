/*
 * Lists the three upgrade product ids and tells whether a given id matches one of them. Every
 * check compares against the literal, so a null id always yields false.
 */
package app.billing.sku

object ProductIds {
    private val extraSkus: Array<String>? = null
    /**
     * Copied once from skuList. That getter has no backing field and builds a fresh list on each
     * read, so this initialiser can run first.
     */
    private val allSkus: Array<String> = skuList.toTypedArray<String>()

    val skuList: List<String>
        get() = listOf("upgrade.monthly", "upgrade.yearly", "upgrade.yearly.freetry1")

    val all_skus: Array<String>
        get() = allSkus

    val extra_skus: Array<String>?
        get() = extraSkus

    fun isMonthly(sku: String?): Boolean {
        return "upgrade.monthly" == sku
    }

    fun isYearly(sku: String?): Boolean {
        return "upgrade.yearly" == sku
    }

    fun isYearlyFreeTrial(sku: String?): Boolean {
        return "upgrade.yearly.freetry1" == sku
    }

    fun isSubscription(sku: String?): Boolean {
        return "upgrade.monthly" == sku || "upgrade.yearly" == sku || "upgrade.yearly.freetry1" == sku
    }
}
