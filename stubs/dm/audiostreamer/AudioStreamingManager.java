// Stand-in for DMAudioStreamer's AudioStreamingManager (dm.audiostreamer), which no registry serves:
// plays one track at a time through android.media.MediaPlayer, steps through the media list, tells
// the subscribed CurrentSessionCallback of state and position, and shows the track in a
// notification that opens the pending intent. It lives as long as the process, so playing goes on
// after the screen that started it closes.
package dm.audiostreamer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class AudioStreamingManager {
    public static final int STATE_NONE = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_BUFFERING = 6;
    static final String CHANNEL = "audio_player";
    static final int NOTIFICATION_ID = 4201;

    public static AudioStreamingManager instance;

    public int mLastPlaybackState = STATE_NONE;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MediaMetaData> mediaList = new ArrayList<>();
    private CurrentSessionCallback currentSessionCallback;
    private MediaMetaData currentAudio;
    private MediaPlayer player;
    private int index;
    private boolean playMultiple;
    private boolean showPlayerNotification;
    private PendingIntent pendingIntent;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (currentSessionCallback != null) {
                    currentSessionCallback.currentSeekBarPosition(player.getCurrentPosition());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    private AudioStreamingManager(Context context) {
        this.context = context;
    }

    public static synchronized AudioStreamingManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioStreamingManager(context.getApplicationContext());
        }
        return instance;
    }

    public void subscribesCallBack(CurrentSessionCallback callback) {
        currentSessionCallback = callback;
    }

    public void unSubscribeCallBack() {
        currentSessionCallback = null;
    }

    public void setPlayMultiple(boolean playMultiple) {
        this.playMultiple = playMultiple;
    }

    public void setShowPlayerNotification(boolean showPlayerNotification) {
        this.showPlayerNotification = showPlayerNotification;
    }

    public void setPendingIntentAct(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void setMediaList(List<MediaMetaData> list) {
        mediaList.clear();
        mediaList.addAll(list);
    }

    public MediaMetaData getCurrentAudio() {
        return currentAudio;
    }

    public boolean isPlaying() {
        return player != null && mLastPlaybackState == STATE_PLAYING && player.isPlaying();
    }

    /** Plays the track; the one playing now is paused instead, and a paused one resumes. */
    public void onPlay(MediaMetaData audio) {
        if (audio == null) {
            return;
        }
        if (playMultiple && !mediaList.isEmpty()) {
            index = mediaList.indexOf(audio);
        }
        boolean same = currentAudio != null && currentAudio.getMediaId().equals(audio.getMediaId());
        if (same && isPlaying()) {
            onPause();
            return;
        }
        currentAudio = audio;
        if (same && player != null && mLastPlaybackState == STATE_PAUSED) {
            player.start();
            setState(STATE_PLAYING);
        } else {
            start(audio);
        }
        if (currentSessionCallback != null) {
            currentSessionCallback.playCurrent(index, audio);
        }
    }

    private void start(MediaMetaData audio) {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            setState(STATE_PLAYING);
        });
        player.setOnCompletionListener(mp -> onCompletion());
        player.setOnErrorListener((mp, what, extra) -> {
            onStop();
            return true;
        });
        try {
            player.setDataSource(context, Uri.parse(audio.getMediaUrl()));
            player.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (Exception e) {
            onStop();
        }
    }

    public void onPause() {
        if (isPlaying()) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void onStop() {
        release();
        setState(STATE_STOPPED);
    }

    public void onSeekTo(long position) {
        if (player != null && (mLastPlaybackState == STATE_PLAYING || mLastPlaybackState == STATE_PAUSED)) {
            player.seekTo((int) position);
        }
    }

    public void onSkipToNext() {
        int next = index + 1;
        if (playMultiple && next < mediaList.size()) {
            MediaMetaData audio = mediaList.get(next);
            onPlay(audio);
            if (currentSessionCallback != null) {
                currentSessionCallback.playNext(next, audio);
            }
        }
    }

    public void onSkipToPrevious() {
        int previous = index - 1;
        if (playMultiple && !mediaList.isEmpty() && previous >= 0) {
            MediaMetaData audio = mediaList.get(previous);
            onPlay(audio);
            if (currentSessionCallback != null) {
                currentSessionCallback.playPrevious(previous, audio);
            }
        }
    }

    private void onCompletion() {
        if (currentSessionCallback != null) {
            currentSessionCallback.playSongComplete();
        }
        if (playMultiple && index + 1 < mediaList.size()) {
            onSkipToNext();
        } else {
            onStop();
        }
    }

    private void release() {
        handler.removeCallbacks(progressUpdate);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void setState(int state) {
        mLastPlaybackState = state;
        if (currentAudio != null) {
            currentAudio.setPlayState(state);
        }
        if (currentSessionCallback != null) {
            currentSessionCallback.updatePlaybackState(state);
        }
        if (state == STATE_PLAYING) {
            handler.removeCallbacks(progressUpdate);
            handler.post(progressUpdate);
        }
        if (showPlayerNotification) {
            showNotification(state);
        }
    }

    private void showNotification(int state) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (state == STATE_STOPPED || state == STATE_NONE || currentAudio == null) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Audio", NotificationManager.IMPORTANCE_LOW));
        }
        // The notification here is a plain one with only the content intent, while the library's
        // player notification also carries play, pause and skip buttons.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(state == STATE_PAUSED ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play)
                .setContentTitle(currentAudio.getMediaTitle())
                .setContentText(currentAudio.getMediaArtist())
                .setContentIntent(pendingIntent)
                .setOngoing(state == STATE_PLAYING)
                .build());
    }
}
