package app.billing;

import io.pritador.bible.billing.BillingDataSource;
import io.pritador.bible.billing.BillingDataSource$retryBillingServiceConnectionWithExponentialBackoff$1$1;

import j.b.v.a;
import l.i.b.g_2;

/**
 * Run to retry the billing connection. It first hands the retry coroutine to a.R with the data
 * source's coroutine scope, then starts a client connection with the data source as the state
 * listener.
 */
public final class BillingRetryRunnable implements Runnable {
        public final BillingDataSource billingDataSource;

        public BillingRetryRunnable(BillingDataSource billingDataSource) {
            this.billingDataSource = billingDataSource;
        }

        @Override
        public final void run() {
            BillingDataSource billingDataSource = this.billingDataSource;
            g_2.d(billingDataSource, "this$0");
            a.R(billingDataSource.coroutineScope, null, null, new BillingDataSource$retryBillingServiceConnectionWithExponentialBackoff$1$1(billingDataSource, null), 3, null);
            billingDataSource.billingClient.startConnection(billingDataSource);
        }
    }
