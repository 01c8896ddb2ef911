/*
 * A CoroutineWorker run by WorkManager. Each run asks ReminderScheduler.instance to refresh with
 * the application context if stale. When refreshIfStale returns, the run always reports success.
 */
package io.pritador.bible.remind;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.reminder2.ReminderScheduler;

import kotlin.coroutines.Continuation;

public final class PollingWorker extends CoroutineWorker {

    public PollingWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public Object doWork(Continuation<? super ListenableWorker.Result> continuation) {
        ReminderScheduler.instance.refreshIfStale(getApplicationContext());
        return new ListenableWorker.Result.Success();
    }

}
