/*
 * A self-repeating task: each run refreshes reminders through ReminderScheduler and reposts this
 * same instance on the handler 11 minutes later.
 */
package app.reminder2;

import android.content.Context;

import yuku.afw.App;

/** Refreshes the reminder service and schedules the next check. */
public final class ReminderTrigger implements Runnable {
    /**
     * One shared instance, so removeCallbacks can cancel a pending post.
     */
    public static final ReminderTrigger instance = new ReminderTrigger();

    @Override
    public final void run() {
        final ReminderScheduler scheduler = ReminderScheduler.instance;
        final Context context = App.context;
        scheduler.refreshIfStale(context);
        scheduler.scheduleDelayedCheck();
    }
}
