package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.VerseService;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionAllListActivity;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.io.IOException;

/**
 * Posts one verse action with a blocking Retrofit call on the subscribing thread, so subscribe it
 * off the main thread.
 */
public final class VerseActionCompletable implements CompletableOnSubscribe {

    public final int verseId;
    public final String action;

    public VerseActionCompletable(int verseId, String action) {

        this.verseId = verseId;
        this.action = action;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        int verseId = this.verseId;
        String action = this.action;
        int requestCode = DevotionAllListActivity.REQUEST_CODE;
        VerseService service = BaseRetrofit.getVerseService();
        try {
            // The response and its status code are not read; only IOException is caught and
            // printed, and completion follows either way.
            service.postVerseAction(verseId, action).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        emitter.onComplete();
    }
}
