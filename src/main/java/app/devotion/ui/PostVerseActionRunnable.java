/*
 * Runnable that posts a daily-verse action for a date with a blocking request, so it must run off
 * the main thread. An IOException is only printed and the response is discarded, so callers learn
 * nothing of the outcome.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.VerseService;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DailyVerseListActivity;

import java.io.IOException;

public class PostVerseActionRunnable implements Runnable {

    public final int action;
    public final String date;

    public PostVerseActionRunnable(DailyVerseListActivity dailyVerseListActivity, int action, String date) {

        this.action = action;
        this.date = date;
    }

    @Override
    public void run() {
        VerseService service = BaseRetrofit.getVerseService();
        try {
            service.postVerseAction(action, date).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
