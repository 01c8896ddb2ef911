package app.audio.history.rx;

import android.text.format.DateUtils;

import dm.audiostreamer.MediaMetaData;

public final class DurationUpdater
implements Runnable {
    public final AudioPlayPresenter screen;
    public final int durationMs;

    public DurationUpdater(AudioPlayPresenter audioPlayPresenter, int n) {
        this.screen = audioPlayPresenter;
        this.durationMs = n;
    }

    @Override
    public final void run() {
        AudioPlayPresenter audioPlayPresenter = this.screen;
        int n = this.durationMs;
        MediaMetaData track = audioPlayPresenter.currentTrack;
        // fill in the duration once the player reports it
        if (track != null && Integer.parseInt(track.getMediaDuration()) <= 0) {
            MediaMetaData current = audioPlayPresenter.currentTrack;
            // Rounds to the nearest second: 185600 ms gives 185.6, stored as "186", with slider
            // max 186000.
            double d = n / 1000.0f;
            current.setMediaDuration(String.valueOf((int)(d + 0.5)));
            PlayerViewHolder viewHolder = audioPlayPresenter.viewHolder;
            int n2 = Integer.parseInt(audioPlayPresenter.currentTrack.getMediaDuration()) * 1000;
            viewHolder.seekSlider.setMax(n2);
            try {
                String elapsed = DateUtils.formatElapsedTime(Long.parseLong(audioPlayPresenter.currentTrack.getMediaDuration()));
                audioPlayPresenter.viewHolder.setArtistName(elapsed);
            }
            catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
    }
}
