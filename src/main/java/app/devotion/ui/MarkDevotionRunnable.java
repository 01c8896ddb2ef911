package app.devotion.ui;

import app.settings.util.DevotionHelper;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DailyVerseListActivity;

public class MarkDevotionRunnable implements Runnable {
    public final String devotionId;

    public MarkDevotionRunnable(DailyVerseListActivity dailyVerseListActivity, String devotionId) {

        this.devotionId = devotionId;
    }

    @Override
    public void run() {
        // Stores the like of this verse date, read back by getLikedDates; the activity argument is
        // not stored.
        DevotionHelper.getRepository().addLikedDate(devotionId);
    }
}
