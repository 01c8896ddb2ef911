/*
 * Fills in the current track's duration once the player reports it, then sets the seek slider's
 * range and the shown duration text; it acts only while the stored duration is zero or less.
 */
package app.audio.history.rx;

import android.text.format.DateUtils;

import dm.audiostreamer.MediaMetaData;

public final class DurationUpdater
implements Runnable {
    public final AudioPlayPresenter screen;
    /**
     * Duration in milliseconds as reported by the player.
     */
    public final int durationMs;

    public DurationUpdater(AudioPlayPresenter audioPlayPresenter, int durationMs) {
        this.screen = audioPlayPresenter;
        this.durationMs = durationMs;
    }

    @Override
    public final void run() {
        AudioPlayPresenter audioPlayPresenter = this.screen;
        MediaMetaData track = audioPlayPresenter.currentTrack;
        // fill in the duration once the player reports it
        if (track != null && Integer.parseInt(track.getMediaDuration()) <= 0) {
            // Rounds to the nearest second: 125600 ms gives 125.6 + 0.5 = 126.1, which the cast
            // truncates to 126.
            track.setMediaDuration(String.valueOf((int) (durationMs / 1000.0f + 0.5)));
            PlayerViewHolder viewHolder = audioPlayPresenter.viewHolder;
            // The slider's maximum is in milliseconds, rebuilt from the rounded seconds, so 126
            // becomes 126000.
            viewHolder.seekSlider.setMax(Integer.parseInt(audioPlayPresenter.currentTrack.getMediaDuration()) * 1000);
            try {
                // formatElapsedTime turns the seconds into minutes-and-seconds text.
                String duration = DateUtils.formatElapsedTime(Long.parseLong(audioPlayPresenter.currentTrack.getMediaDuration()));
                audioPlayPresenter.viewHolder.setDuration(duration);
            }
            catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
    }
}
