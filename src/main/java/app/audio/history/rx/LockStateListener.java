/*
 * Copies the lock state into the track list adapter: the flag given to onLockChanged becomes
 * showControls, and the list is redrawn only when that value actually changes.
 */
package app.audio.history.rx;

import app.audio.ui.TrackAdapter;

import io.pritador.bible.componet.locker.LockPresenter;

public final class LockStateListener
implements LockPresenter.Callback {
    public final AudioPlayPresenter screen;

    public LockStateListener(AudioPlayPresenter audioPlayPresenter) {
        this.screen = audioPlayPresenter;
    }

    @Override
    public final void onLockChanged(boolean bl) {
        TrackAdapter trackAdapter = this.screen.listAdapter;
        if (trackAdapter.showControls != bl) {
            trackAdapter.showControls = bl;
            trackAdapter.notifyDataSetChanged();
        }
    }
}
