/*
 * Holds a date, its only state, for run to store. As a Runnable, the store happens wherever and
 * whenever it is executed.
 */
package app.devotion.ui;

import app.settings.util.DevotionHelper;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DailyVerseListActivity;

public class AddLikedDateRunnable implements Runnable {
    public final String date;

    public AddLikedDateRunnable(DailyVerseListActivity dailyVerseListActivity, String date) {

        this.date = date;
    }

    @Override
    public void run() {
        // Stores the like of this verse date, read back by getLikedDates; the activity argument is
        // not stored.
        DevotionHelper.getRepository().addLikedDate(date);
    }
}
