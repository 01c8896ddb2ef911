/*
 * Consumer that calls loadTracks(false) on the presenter when given true and does nothing when
 * given false.
 */
package app.audio.history.rx;

import io.reactivex.functions.Consumer;

public final class StopPlaybackConsumer
implements Consumer {
    public final AudioPlayPresenter screen;

    public StopPlaybackConsumer(AudioPlayPresenter audioPlayPresenter) {
        this.screen = audioPlayPresenter;
    }

    @Override
    public final void accept(Object object) {
        Boolean reload = (Boolean)object;
        if (reload) {
            this.screen.loadTracks(false);
        }
    }
}
