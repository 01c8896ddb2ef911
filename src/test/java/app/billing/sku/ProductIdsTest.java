/*
 * Pins the subscription SKU list from the shared ProductIds instance and the helpers that sort an
 * id into subscription, monthly, yearly or yearly free trial.
 */
package app.billing.sku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProductIdsTest {
    private final ProductIds ids = ProductIds.INSTANCE;

    @Test
    public void theThreeUpgradeSkusAreSubscriptionsAndNothingElseIs() {
        assertArrayEquals(new String[] {"upgrade.monthly", "upgrade.yearly", "upgrade.yearly.freetry1"},
                ids.getAll_skus());
        for (String sku : ids.getAll_skus()) {
            assertTrue(sku, ids.isSubscription(sku));
        }
        assertFalse(ids.isSubscription("donate.small"));
        // A null id is answered false without throwing, and the free-trial id is kept apart from
        // the plain yearly one.
        assertFalse(ids.isSubscription(null));
        assertTrue(ids.isYearlyFreeTrial("upgrade.yearly.freetry1"));
        assertFalse(ids.isYearly("upgrade.yearly.freetry1"));
        assertFalse(ids.isMonthly("upgrade.yearly"));
    }
}
