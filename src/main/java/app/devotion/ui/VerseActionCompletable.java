/*
 * Completable source that posts a daily-verse action for a date with a blocking request; subscribe
 * it on a background scheduler. It completes even when the request throws IOException, which is
 * only printed, so completion does not mean the server received the action.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.VerseService;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.io.IOException;

public final class VerseActionCompletable implements CompletableOnSubscribe {

    public final int action;
    public final String date;

    public VerseActionCompletable(int action, String date) {

        this.action = action;
        this.date = date;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        VerseService service = BaseRetrofit.getVerseService();
        try {
            service.postVerseAction(action, date).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        emitter.onComplete();
    }
}
