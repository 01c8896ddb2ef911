/*
 * Handles a tap on one track row: TrackAdapter builds it with the row's index, and on click it
 * treats the adapter's listener as an AudioPlayPresenter. A locked track is either refused with an
 * unlock request or played. After playing, the first played id is remembered in preferences, the
 * track joins the presenter's listened set and a history insert runs synchronously. TrackAdapter
 * reads the same preference key to hide the lock icon.
 */
package app.audio.ui;

import android.text.TextUtils;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model.AudioDepository;

import dm.audiostreamer.MediaMetaData;

import app.analytics.EventLogger;
import app.audio.history.rx.AudioPlayPresenter;
import app.audio.history.rx.EmptyAction;
import app.audio.history.rx.ErrorLogger;
import app.audio.history.rx.ListenedHistoryInsert;
import app.player.model.PlaybackItem;
import app.player.model.TrackInfo;
import app.prefs.AppPrefs;

import io.pritador.daily_devotion.R;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashSet;

public final class PlayClickListener implements View.OnClickListener {

    public final TrackAdapter adapter;
    /**
     * Index into adapter.tracks captured when the row was bound; getView creates a new listener on
     * each bind, so it follows view recycling.
     */
    public final int position;

    public PlayClickListener(TrackAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            PlaybackItem item = adapter.tracks.get(position);
            // Any other TrackActionListener implementation would fail this cast with a
            // ClassCastException.
            AudioPlayPresenter presenter = (AudioPlayPresenter) adapter.listener;
            String id = item.metadata.getMediaId();
            AudioDepository.getInstance();
            String blockId = AppPrefs.getString(presenter.activity.getString(R.string.te));
            // A locked track is refused only when the lock is enabled, an id is already
            // stored and this track's id differs from it. So the first track played stays playable
            // even if it is locked.
            if (item.track.locked && presenter.lockPresenter.lockEnabled && !TextUtils.isEmpty(blockId) && !TextUtils.equals(id, blockId)) {
                presenter.lockPresenter.requireUnlock(null);
            } else {
                MediaMetaData metadata = item.metadata;
                if (presenter.playbackController != null) {
                    // Without a playback controller nothing starts playing, yet the stored-id,
                    // listened and history steps below still run.
                    presenter.playbackController.onPlay(metadata);
                    presenter.currentTrack = metadata;
                    presenter.viewHolder.bindTrack(metadata);
                }
                if (presenter.isPreviewAlbum() && presenter.translationPresenter != null
                        && presenter.translationPresenter.translation != null) {
                    AppPrefs.putString(presenter.translationPresenter.context.getString(R.string.si),
                            presenter.translationPresenter.translation.getShortName());
                    AppPrefs.putInt(presenter.translationPresenter.context.getString(R.string.sh),
                            presenter.translationPresenter.bookIndex);
                }
                // Only the first played id is kept; later plays never overwrite it, and an empty
                // id is skipped. Example: with nothing stored, tapping locked track A passes the
                // check above and stores A, after which locked track B is refused but A stays
                // playable.
                if (TextUtils.isEmpty(blockId)) {
                    AudioDepository.getInstance();
                    if (!TextUtils.isEmpty(id)) {
                        AppPrefs.putString(presenter.activity.getString(R.string.te), id);
                    }
                }
                TrackInfo trackInfo = item.track;
                // The same set instance is handed to listAdapter, so ids added here also appear as
                // its listened ids.
                if (presenter.listenedIds == null) {
                    presenter.listenedIds = new HashSet<>();
                }
                // The set ignores duplicates, so replaying a track adds nothing.
                presenter.listenedIds.add(trackInfo.id);
                presenter.listAdapter.listenedIds = presenter.listenedIds;
                presenter.listAdapter.notifyDataSetChanged();
                presenter.listAdapter.notifyDataSetChanged();
                ListenedHistoryInsert insert = new ListenedHistoryInsert(
                        trackInfo.id,
                        trackInfo.albumId,
                        trackInfo.date,
                        trackInfo.sourceSite
                );
                // Errors from the insert go to ErrorLogger and completion to EmptyAction.
                CallbackCompletableObserver observer = new CallbackCompletableObserver(ErrorLogger.INSTANCE, EmptyAction.INSTANCE);
                // runs the insert synchronously and reports the result to the observer
                subscribe: {
                    try {
                        // A disposable over a no-op runnable lets the observer cut off later
                        // callbacks; once it is disposed, an insert failure goes to the global
                        // RxJavaPlugins handler instead of onError.
                        Disposable disposable = Disposables.fromRunnable(Functions.EMPTY_RUNNABLE);
                        observer.onSubscribe(disposable);
                        try {
                            insert.run();
                        } catch (Throwable error) {
                            // Fatal errors such as VirtualMachineError are rethrown rather than
                            // reported.
                            Exceptions.throwIfFatal(error);
                            if (!disposable.isDisposed()) {
                                observer.onError(error);
                                break subscribe;
                            }
                            RxJavaPlugins.onError(error);
                            break subscribe;
                        }
                        if (!disposable.isDisposed()) {
                            observer.onComplete();
                        }
                    } catch (NullPointerException error) {
                        throw error;
                    } catch (Throwable error) {
                        Exceptions.throwIfFatal(error);
                        RxJavaPlugins.onError(error);
                        NullPointerException wrapped = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                        wrapped.initCause(error);
                        throw wrapped;
                    }
                }
                // The observer has already finished by now, since the insert ran synchronously;
                // adding it ties it to the presenter's disposables.
                presenter.disposables.add(observer);
                EventLogger.getInstance().logActionEvent("audio_play_play", presenter.source);
            }
            // Logged for every click that has a listener, including refused locked tracks, whereas
            // audio_play_play marks only the playback path.
            EventLogger.getInstance().logActionEvent("audio_play_cli_item", presenter.source);
        }
    }
}
