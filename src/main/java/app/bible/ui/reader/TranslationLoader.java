/*
 * Reads a translation from a bundled JSON asset, parses it with Gson and stores it on the
 * presenter together with a book chosen by index. It is the body of the Completable that
 * loadTranslation subscribes on an io thread, so the presenter fields are written there before
 * onComplete reaches the main thread.
 */
package app.bible.ui.reader;

import android.content.Context;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.bible.Translation;

import com.google.gson.Gson;

import app.log.CrashLogger;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.io.IOException;
import java.io.InputStreamReader;

public final class TranslationLoader implements CompletableOnSubscribe {

    public final ReaderPresenter presenter;

    public final String translationCode;

    public final int index;

    public TranslationLoader(ReaderPresenter presenter, String translationCode, int index) {
        this.presenter = presenter;
        this.translationCode = translationCode;
        this.index = index;
    }

    @Override
    public final void subscribe(CompletableEmitter e) {
        Context context = presenter.context;
        Gson gson = new Gson();
        Translation translation = null;
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(context.getAssets()
                    .open("translation/" + translationCode.toLowerCase() + ".json"));
            translation = gson.fromJson(reader, Translation.class);
        } catch (IOException ex) {
            // A read failure goes to onError and leaves the presenter's translation as it was.
            CrashLogger.logException(ex, "");
            e.onError(ex);
            return;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    CrashLogger.logException(ex, "");
                }
            }
        }
        presenter.translation = translation;
        // An out-of-range index falls back to the first book.
        if (index >= 0 && index < presenter.translation.getBooks().size()) {
            presenter.bookIndex = index;
            presenter.book = presenter.translation.getBooks().get(index);
        } else {
            presenter.bookIndex = 0;
            presenter.book = presenter.translation.getBooks().get(0);
        }
        // Completing only after book is set means the header update in onComplete sees both the
        // translation and the book.
        e.onComplete();
    }
}
