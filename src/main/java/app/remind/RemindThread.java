/*
 * A background thread that asks RemindNotifier for recommended cards of one reminder type, with a
 * count of 3, and shows a reminder when any come back. When none come back, the stored last-remind
 * time for that type is cleared instead. The RemindService is stopped in a finally block, so it
 * stops even if fetching or showing throws. A null type stops the service at once.
 */
package app.remind;

import android.content.Context;
import android.os.Looper;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.RemindPreferences;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.RemindType;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.RemindService;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;

import app.reminder.RemindNotifier;

import java.util.ArrayList;

public class RemindThread extends Thread {

    public final Context context;
    public final RemindType type;
    public final boolean force;
    public final RemindService service;

    public RemindThread(RemindService service, Context context, RemindType type, boolean force) {
        this.service = service;
        this.context = context;
        this.type = type;
        this.force = force;
    }

    @Override
    public void run() {
        super.run();

        RemindNotifier notifier = RemindNotifier.getInstance();

        // Finishes the service work on the main thread
        Runnable finisher = new Runnable() {
            @Override
            public void run() {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    RemindService.stopReminder(service);
                } else {
                    App.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            RemindService.stopReminder(service);
                        }
                    });
                }
            }
        };

        // With no type there is nothing to fetch, so the service is stopped immediately.
        if (null == type) {
            finisher.run();
        } else {
            try {
                ArrayList<CardModel> cards = null;

                cards = notifier.getRecommendCards(type, 3);
                boolean isAds = false;

                if (cards == null || cards.size() == 0) {
                    // Only the daily verse and the three prayer types have a time to clear; any
                    // other type falls through and nothing is changed.
                    if (RemindType.DAILY_VERSE.equals(type)) {
                        RemindPreferences.clearDailyVerseLastRemindTime(context);
                    } else if (RemindType.MORNING_PRAYER.equals(type)) {
                        RemindPreferences.clearMorningPrayerLastRemindTime(context);
                    } else if (RemindType.NOON_PRAYER.equals(type)) {
                        RemindPreferences.clearNoonPrayerLastRemindTime(context);
                    } else if (RemindType.EVENING_PRAYER.equals(type)) {
                        RemindPreferences.clearEveningPrayerLastRemindTime(context);
                    }
                } else {
                    // isAds is always false on this path.
                    notifier.showRemind(context, type, force, cards, isAds, 1);
                }
            } finally {
                // The finally block runs the finisher even when getRecommendCards or showRemind
                // throws; the exception still propagates afterwards and ends the thread.
                finisher.run();
            }
        }
    }
}
