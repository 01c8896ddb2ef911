package app.billing;

import io.pritador.bible.billing.BillingDataSource;
import io.pritador.bible.billing.ReconnectAttemptLogger;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Run to retry the billing connection. It first launches the retry coroutine in the data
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
            BuildersKt.launch(billingDataSource.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReconnectAttemptLogger(billingDataSource));
            billingDataSource.billingClient.startConnection(billingDataSource);
        }
    }
