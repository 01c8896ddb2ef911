/*
 * Holds the reader's state: the loaded translation, the chosen book and its index, plus two
 * BehaviorProcessor flags, loading while a translation is read and loaded once a book is set.
 * Listeners and the loader read and write these public fields directly and lock this instance
 * around the loading check. loadTranslation runs TranslationLoader off the main thread, then
 * clears loading and refreshes the header.
 */
package app.bible.ui.reader;

import android.content.Context;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.bible.Book;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.bible.Translation;

import app.translation.BibleVersions;

import app.log.CrashLogger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

public class ReaderPresenter {

    public Context context;

    public BibleVersions catalog;

    public ReaderView view;

    public Translation translation;

    public int bookIndex;

    public Book book;

    /**
     * A BehaviorProcessor keeps its latest value, so getValue() gives false before any load
     * instead of null.
     */
    public BehaviorProcessor<Boolean> loading = BehaviorProcessor.createDefault(false);

    public BehaviorProcessor<Boolean> loaded = BehaviorProcessor.createDefault(false);

    public ReaderPresenter(Context context, ReaderView view) {
        this.context = context;
        this.view = view;
        // Links the view back so its click listeners can reach this presenter.
        view.presenter = this;
        catalog = BibleVersions.getInstance();
    }

    public static void updateHeader(ReaderPresenter presenter) {
        synchronized (presenter) {
            // While loading, the header is left as is; onComplete calls this again after clearing
            // the flag.
            if (!presenter.loading.getValue()) {
                if (presenter.translation == null || presenter.book == null) {
                    return;
                }
                String shortName = presenter.translation.getShortName();
                String bookName = presenter.book.getName();
                presenter.view.translationView.setText(shortName);
                presenter.view.bookView.setText(bookName);
            }
        }
    }

    public final synchronized void loadTranslation(String translationCode, int index) {
        // Set before the work starts, so taps are ignored until the load ends either way.
        loading.onNext(true);
        // subscribeOn runs TranslationLoader.subscribe on an io thread, and observeOn delivers
        // onError and onComplete on the main thread, where views may be updated.
        Completable.create(new TranslationLoader(this, translationCode, index))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onError(Throwable e) {
                        CrashLogger.logException(e, "");
                        synchronized (ReaderPresenter.this) {
                            loading.onNext(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        synchronized (ReaderPresenter.this) {
                            loading.onNext(false);
                        }
                        loaded.onNext(true);
                        ReaderPresenter.updateHeader(ReaderPresenter.this);
                    }
                });
    }
}
