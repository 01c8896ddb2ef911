/*
 * Drives the audio player screen for one album. The constructor looks up each player view into the
 * shared PlayerViewHolder and wires its listeners. It sets up the sliding panel, the load-more
 * list, a Bible reader for the preview album (index 0) and the streaming controller with its
 * notification intent, then starts the first track load. loadTracks fetches a page on the io
 * scheduler and applies it on the main thread through applyTracks; while listenedIds is null it
 * runs the listened-ids query first. The streaming callbacks keep currentTrack, the player views
 * and the list rows in step.
 */
package app.audio.history.rx;

import app.prefs.AppPrefs;

import app.log.CrashLogger;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.session.PlaybackState;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import app.analytics.EventLogger;
import app.audio.ui.TrackAdapter;
import app.bible.ui.reader.ReaderPresenter;
import app.bible.ui.reader.ReaderView;
import app.player.model.PlaybackItem;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.activity.AudioPlayActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model.AudioAlbum;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;

import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import dm.audiostreamer.AudioStreamingManager;
import dm.audiostreamer.CurrentSessionCallback;
import dm.audiostreamer.MediaMetaData;

import io.pritador.bible.componet.locker.LockPresenter;
import io.pritador.daily_devotion.R;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;

public class AudioPlayPresenter implements CurrentSessionCallback, TrackAdapter.TrackActionListener {
  public final AppCompatActivity activity;
  public final PlayerViewHolder viewHolder;
  public final AudioAlbum album;
  public final String source;
  public final LockPresenter lockPresenter;

  public ReaderPresenter translationPresenter;
  public TrackAdapter listAdapter;
  public AudioStreamingManager playbackController;
  /**
   * Id of the last track in the most recently applied page; stays -1 until a page has been
   * applied.
   */
  public int lastItemId = -1;
  /**
   * Null until the first page. The first page's list object is kept, and later load-more pages are
   * appended to it.
   */
  public List<PlaybackItem> tracks;
  /**
   * While this stays null, every successful page runs the listened-ids query before it is applied.
   */
  public HashSet<Integer> listenedIds;
  /**
   * The track shown in the player views. It is set when the controller turns to a track, or read
   * back from the controller when a first page arrives during playback. Play/pause clicks do
   * nothing while it is null.
   */
  public MediaMetaData currentTrack;

  /**
   * Collects the reader subscriptions, each page subscription and each listened-ids query.
   */
  public final CompositeDisposable disposables = new CompositeDisposable();

  public AudioPlayPresenter(AppCompatActivity activity, PlayerViewHolder viewHolder, AudioAlbum album,
      String source) {
    this.activity = activity;
    this.viewHolder = viewHolder;
    // Assigned before any listener is registered, because the holder's click and slider handlers
    // reach the controller through its presenter field.
    viewHolder.presenter = this;
    this.album = album;
    this.source = source;
    lockPresenter = new LockPresenter(activity, "play", App.lockManager);

    final String albumName = album.title;
    Toolbar toolbar = viewHolder.activity.findViewById(R.id.toolbar);
    viewHolder.activity.setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.fi);
    // The preview album blanks the toolbar title and subtitle; any other album shows its own
    // title.
    if (isPreviewAlbum()) {
      viewHolder.activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
      toolbar.setTitle("");
      toolbar.setSubtitle("");
    } else {
      viewHolder.activity.setTitle(albumName);
    }

    viewHolder.playPauseView = viewHolder.activity.findViewById(R.id.f8);
    viewHolder.miniCoverImage = viewHolder.activity.findViewById(R.id.lt);
    viewHolder.coverImage = viewHolder.activity.findViewById(R.id.ls);
    viewHolder.backdropImage = viewHolder.activity.findViewById(R.id.lw);
    viewHolder.previousButton = viewHolder.activity.findViewById(R.id.f3);
    viewHolder.nextButton = viewHolder.activity.findViewById(R.id.f4);
    viewHolder.seekSlider = viewHolder.activity.findViewById(R.id.dv);
    viewHolder.controlsLayout = viewHolder.activity.findViewById(R.id.tr);
    viewHolder.progressLine = viewHolder.activity.findViewById(R.id.nq);
    viewHolder.miniElapsedView = viewHolder.activity.findViewById(R.id.z2);
    viewHolder.miniDurationView = viewHolder.activity.findViewById(R.id.z4);
    viewHolder.elapsedView = viewHolder.activity.findViewById(R.id.z3);
    viewHolder.durationView = viewHolder.activity.findViewById(R.id.z5);

    viewHolder.previousButton.setOnClickListener(viewHolder);
    viewHolder.nextButton.setOnClickListener(viewHolder);
    viewHolder.playPauseView.setOnClickListener(viewHolder);
    viewHolder.controlsLayout.setOnClickListener(viewHolder);

    viewHolder.playPauseView.playAnimation();
    // Each tint has its own try block, so a failure on one button still lets the other be tinted.
    try {
      viewHolder.previousButton.setColorFilter(Color.BLACK);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      viewHolder.nextButton.setColorFilter(Color.BLACK);
    } catch (Exception e) {
      e.printStackTrace();
    }

    viewHolder.titleTopView = viewHolder.activity.findViewById(R.id.a1i);
    viewHolder.artistTopView = viewHolder.activity.findViewById(R.id.a1h);
    viewHolder.titleBottomView = viewHolder.activity.findViewById(R.id.a2t);
    viewHolder.artistBottomView = viewHolder.activity.findViewById(R.id.a2s);
    viewHolder.slidingPanel = viewHolder.activity.findViewById(R.id.z6);
    viewHolder.miniPlayer = viewHolder.activity.findViewById(R.id.z1);
    // The mini player starts visible; PanelSlideHandler hides and reshows it as the panel moves.
    viewHolder.miniPlayer.setVisibility(View.VISIBLE);
    viewHolder.miniPlayer.setOnClickListener(viewHolder);

    // The maximum stays 0 until bindTrack sets it from a track's duration.
    viewHolder.seekSlider.setMax(0);
    viewHolder.seekSlider.setOnValueChangedListener(viewHolder);

    final PanelSlideHandler slideHandler = new PanelSlideHandler(viewHolder);
    viewHolder.slidingPanel.addPanelSlideListener(slideHandler);

    viewHolder.refreshLayout = viewHolder.activity.findViewById(R.id.m2);
    viewHolder.trackList = viewHolder.activity.findViewById(R.id.s1);

    final ProgressLayout header = new ProgressLayout(viewHolder.activity);
    header.setColorSchemeResources(R.color.sc);
    viewHolder.refreshLayout.setHeaderView(header);

    final BallPulseView footerView = new BallPulseView(viewHolder.activity);
    footerView.setNormalColor(viewHolder.activity.getResources().getColor(R.color.sc));
    footerView.setAnimatingColor(viewHolder.activity.getResources().getColor(R.color.sc));

    viewHolder.refreshLayout.setBottomView(footerView);

    // Pull-to-refresh is off. Load-more runs automatically at the list end, and only for the album
    // with index 1; LoadMoreListener repeats that index check.
    viewHolder.refreshLayout.setEnableRefresh(false);
    viewHolder.refreshLayout.setAutoLoadMore(true);
    viewHolder.refreshLayout.setEnableLoadmore(album.index == 1);
    viewHolder.refreshLayout.setOnRefreshListener(new LoadMoreListener(viewHolder));

    viewHolder.stubView = viewHolder.activity.findViewById(R.id.su);
    viewHolder.loadingView = viewHolder.activity.findViewById(R.id.o2);

    // Only the preview album hosts a reader, in the container y9 made visible here. Its loading
    // and loaded streams feed consumers that hold this presenter, and both subscriptions go into
    // disposables.
    if (isPreviewAlbum()) {
      ((ViewGroup) viewHolder.activity.findViewById(R.id.y9)).setVisibility(View.VISIBLE);
      translationPresenter =
          new ReaderPresenter(activity,
              new ReaderView(activity, (ViewGroup) viewHolder.activity.findViewById(R.id.y9)));
      disposables.add(translationPresenter.loading.subscribe(new PlayerVisibilityConsumer(this)));
      disposables.add(translationPresenter.loaded.subscribe(new StopPlaybackConsumer(this)));
      String translationName = activity.getIntent().getStringExtra("translationName");
      int bookIndex = activity.getIntent().getIntExtra("bookIndex", -1);
      ReaderPresenter reader = translationPresenter;
      // Fall back to the stored translation and book when none is given (-1); 0 is Genesis
      if (TextUtils.isEmpty(translationName) || bookIndex < 0) {
        String translationKey = reader.context.getString(R.string.si);
        translationName = AppPrefs.getPreferences().getString(translationKey, "KJV");
        bookIndex = AppPrefs.getInt(reader.context.getString(R.string.sh), 0);
      }
      reader.loadTranslation(translationName, bookIndex);
    }

    // The adapter receives the lock state once, at construction, and reports track actions back to
    // this presenter.
    listAdapter = new TrackAdapter(activity, lockPresenter.lockEnabled);
    listAdapter.listener = this;
    viewHolder.trackList.setAdapter(listAdapter);

    // The controller comes from the application context and is set to play a list and show a
    // notification.
    playbackController = AudioStreamingManager.getInstance(activity.getApplicationContext());
    playbackController.setPlayMultiple(true);
    playbackController.setShowPlayerNotification(true);
    // Tapping the notification fires an intent for this album with source "notification" and
    // action openplayer. FLAG_UPDATE_CURRENT makes an existing pending intent with request code 0
    // take these extras.
    final Intent openIntent =
        AudioPlayActivity.createIntent(activity, album, "notification");
    openIntent.setAction("openplayer");
    openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    playbackController.setPendingIntentAct(
        PendingIntent.getActivity(activity, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT));

    lockPresenter.addCallback(new LockStateListener(this));

    // The preview album loads tracks here only if its reader has already reported loaded. Any
    // other album always loads its first page at once.
    if (isPreviewAlbum()) {
      if (translationPresenter != null && translationPresenter.loaded.getValue()) {
        loadTracks(false);
      }
    } else {
      loadTracks(false);
    }
    EventLogger.getInstance().logActionEvent("audio_play_show", source);
  }

  /**
   * Applies one page to the presenter. items must not be empty, because lastItemId is read from
   * its last element. A load-more page is appended to tracks and ends the load-more indicator.
   * Otherwise the page replaces tracks and the controller's list. If audio is already playing, the
   * controller's current track is restored into the player views and its row, with the
   * controller's last playback state. Either way the loading overlay is hidden.
   */
  public static void applyTracks(AudioPlayPresenter presenter, List<PlaybackItem> items,
      List<MediaMetaData> metaData, boolean loadMore) {
    presenter.lastItemId = items.get(items.size() - 1).track.id;
    // A load-more result that arrives while tracks is still null is treated as a first page.
    if (loadMore && presenter.tracks != null) {
      presenter.tracks.addAll(items);

      presenter.listAdapter.setData(presenter.tracks, presenter.listenedIds);
      presenter.viewHolder.refreshLayout.finishLoadmore();
    } else {
      presenter.tracks = items;
      presenter.listAdapter.setData(items, presenter.listenedIds);

      // The first page also replaces the controller's queue with the matching metadata.
      presenter.playbackController.setMediaList(metaData);

      if (presenter.playbackController.isPlaying()) {
        presenter.currentTrack = presenter.playbackController.getCurrentAudio();
        if (presenter.currentTrack != null) {
          presenter.currentTrack.setPlayState(presenter.playbackController.mLastPlaybackState);
          presenter.viewHolder.bindTrack(presenter.currentTrack);
          presenter.refreshTrackItem(presenter.currentTrack);
        }
      }
    }
    presenter.viewHolder.hideLoading();
  }

  /**
   * Returns true when the back press is handled here. An expanded or anchored panel collapses
   * first. Otherwise, during playback, a cancelable dialog offers stop-and-finish on the negative
   * button or finish on the positive one. False leaves the press to the caller.
   */
  public boolean handleBackPressed() {
    if (viewHolder.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
        || viewHolder.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
      viewHolder.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
      return true;
    }
    if (playbackController.isPlaying()) {
      new AlertDialog.Builder(activity).setMessage(R.string.a0a)
          .setNegativeButton(R.string.co, new StopAndFinishOnClick(this))
          .setPositiveButton(R.string.qj, new FinishScreenOnClick(this))
          .setCancelable(true)
          .show();
      return true;
    }
    return false;
  }

  /**
   * Index 0 marks the preview album; a null album is never the preview.
   */
  public boolean isPreviewAlbum() {
    return album != null && album.index == 0;
  }

  /**
   * Shows the loading overlay, which swallows touches through TouchBlocker until hideLoading runs.
   * AudioListLoader must emit exactly one page pair, because singleOrError turns no emission, or
   * more than one, into onError. The load runs on the io scheduler, and its result arrives on the
   * main thread.
   */
  public final void loadTracks(final boolean loadMore) {
    viewHolder.loadingView.setVisibility(View.VISIBLE);
    viewHolder.loadingView.setOnTouchListener(TouchBlocker.instance);
    final Single<Pair<List<PlaybackItem>, List<MediaMetaData>>> itemsSingle =
        Observable.create(new AudioListLoader(this)).singleOrError();

    itemsSingle.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new PresenterHolder(this) {
          @Override public void onSubscribe(Disposable d) {
            // Adding the disposable lets disposables cancel a page load that is still running.
            disposables.add(d);
          }

          @Override public void onSuccess(Pair<List<PlaybackItem>, List<MediaMetaData>> tuple) {
            List<PlaybackItem> items = tuple.first;
            List<MediaMetaData> metaData = tuple.second;
            // Runs only while listenedIds is null, typically on the first load. items.get(0) needs
            // a non-empty page, and its date selects the listened-ids query. Both consumers
            // receive the same page arguments.
            if (listenedIds == null) {
              String date = items.get(0).track.date;
              disposables.add(Observable.create(new ListenedAudioQuery(album.index, date)).singleOrError()
                  .subscribe(new StoreIdsAndReloadConsumer(this, items, metaData, loadMore),
                              new ReloadListConsumer(this, items, metaData, loadMore)));
            } else {
              // With listened ids already known, the page is applied at once.
              applyTracks(AudioPlayPresenter.this, items, metaData, loadMore);
            }
          }

          @Override public void onError(Throwable e) {
            CrashLogger.logException(e, "");
            // The load-more indicator is stopped on any failure, first load or load-more.
            viewHolder.refreshLayout.finishLoadmore();
            // Only a failed first load replaces the panel with the stub. The stub is inflated on
            // the first failure only (it then has no parent); later failures find its view in place.
            // A failed load-more keeps the existing list.
            if (!loadMore) {
              viewHolder.slidingPanel.setVisibility(View.GONE);
              if (viewHolder.stubView.getParent() != null) {
                viewHolder.stubView.inflate();
              }
            }
            viewHolder.hideLoading();
          }
        });
  }

  /**
   * Finds the list entry for the track, first by equality and then by the media id, and
   * stores the new metadata there. The adapter is notified even when nothing matched or track is
   * null.
   */
  public final void refreshTrackItem(MediaMetaData track) {
    TrackAdapter trackAdapter = listAdapter;
    List<PlaybackItem> trackList = trackAdapter.tracks;
    if (trackList != null && track != null) {
      int pos = trackList.indexOf(track);
      if (pos == -1) {
        final int size = trackAdapter.tracks.size();
        for (int i = 0; i < size; i++) {
          MediaMetaData t = trackAdapter.tracks.get(i).metadata;
          // Matching by media id lets a new metadata object for the same item still find its row.
          // Every list entry's media id must be non-null.
          if (t.getMediaId().equals(track.getMediaId())) {
            pos = i;
            break;
          }
        }
      }
      // A position of -1, left when no media id matched, fails this check and skips the store.
      if (pos >= 0 && pos < trackAdapter.tracks.size()) {
        trackAdapter.tracks.get(pos).metadata = track;
      }
    }
    trackAdapter.notifyDataSetChanged();
  }

  /**
   * Playing sets the row state to playing and runs the forward animation. Paused sets paused.
   * Stopped, none and buffering reset the row to none. Stopped also zeroes the slider, and buffering
   * shows the controls. Any other state changes nothing.
   */
  @Override public void updatePlaybackState(int state) {
    // Copied into a local. With a null current track, the controls still change but no row is
    // touched.
    MediaMetaData currentTrack = this.currentTrack;
    CrashLogger.log("updatePlaybackState: " + state);
    switch (state) {
      case PlaybackState.STATE_PLAYING:
        viewHolder.hideControls();
        viewHolder.animatePlayPause(true);
        if (currentTrack != null) {
          currentTrack.setPlayState(PlaybackState.STATE_PLAYING);
          refreshTrackItem(currentTrack);
        }
        break;
      case PlaybackState.STATE_PAUSED:
        viewHolder.hideControls();
        viewHolder.animatePlayPause(false);
        if (currentTrack != null) {
          currentTrack.setPlayState(PlaybackState.STATE_PAUSED);
          refreshTrackItem(currentTrack);
        }
        break;
      case PlaybackState.STATE_STOPPED:
        viewHolder.hideControls();
        viewHolder.animatePlayPause(false);
        viewHolder.seekSlider.setValue(0);
        if (currentTrack != null) {
          currentTrack.setPlayState(PlaybackState.STATE_NONE);
          refreshTrackItem(currentTrack);
        }
        break;
      case PlaybackState.STATE_NONE:
        if (currentTrack != null) {
          currentTrack.setPlayState(PlaybackState.STATE_NONE);
          refreshTrackItem(currentTrack);
        }
        break;
      case PlaybackState.STATE_BUFFERING:
        viewHolder.controlsLayout.setVisibility(View.VISIBLE);
        if (currentTrack != null) {
          currentTrack.setPlayState(PlaybackState.STATE_NONE);
          refreshTrackItem(currentTrack);
        }
        break;
    }
  }

  /**
   * When a track finishes, the elapsed text, progress line and slider go back to zero.
   * currentTrack and its row state are left to updatePlaybackState.
   */
  @Override public void playSongComplete() {
    viewHolder.setElapsedTime("00.00");
    viewHolder.progressLine.setLineProgress(0);
    viewHolder.seekSlider.setValue(0);
  }

  /** Progress in milliseconds: the slider, the elapsed time and the percent of the track. */
  @Override public void currentSeekBarPosition(int progress) {
    viewHolder.seekSlider.setValue(progress);
    // Elapsed text is formatted from whole seconds; for example, 65000 ms gives "01:05".
    viewHolder.setElapsedTime(DateUtils.formatElapsedTime(progress / 1000));
    if (currentTrack != null) {
      long seconds = Long.parseLong(currentTrack.getMediaDuration());
      // Percent is progress / 10 / seconds: 107500 ms into a 215 s track gives 10750 / 215 = 50. A
      // zero duration gives 0 instead of dividing by zero. The duration must parse as a whole
      // number.
      viewHolder.progressLine.setLineProgress(seconds > 0 ? (int) (progress / 10 / seconds) : 0);
    }
  }

  /**
   * All three turn callbacks ignore the index and make the given track current through showTrack.
   */
  @Override public void playCurrent(int index, MediaMetaData audio) {
    showTrack(audio);
  }

  @Override public void playNext(int index, MediaMetaData audio) {
    showTrack(audio);
  }

  @Override public void playPrevious(int index, MediaMetaData audio) {
    showTrack(audio);
  }

  /** The track the player turned to becomes current in the player views and the list. */
  private void showTrack(MediaMetaData audio) {
    currentTrack = audio;
    viewHolder.bindTrack(audio);
    refreshTrackItem(audio);
  }

  /**
   * The page observer. StoreIdsAndReloadConsumer and ReloadListConsumer get it as their owner and
   * reach the presenter through it.
   */
  public abstract static class PresenterHolder
      implements SingleObserver<Pair<List<PlaybackItem>, List<MediaMetaData>>> {
    /**
     * Shared by the anonymous observer in loadTracks and the consumers it builds.
     */
    public final AudioPlayPresenter presenter;

    public PresenterHolder(AudioPlayPresenter presenter) {
      this.presenter = presenter;
    }
  }
}
