/*
 * Shows or hides the player screen's loading overlay from a stream of Boolean values, using the
 * presenter's view holder for both paths.
 */
package app.audio.history.rx;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class PlayerVisibilityConsumer
implements Consumer {
    public final AudioPlayPresenter screen;

    public PlayerVisibilityConsumer(AudioPlayPresenter audioPlayPresenter) {
        this.screen = audioPlayPresenter;
    }

    @Override
    public final void accept(Object object) {
        AudioPlayPresenter audioPlayPresenter = this.screen;
        // The value must be a Boolean; a null would throw on unboxing rather than count as false.
        Boolean show = (Boolean)object;
        // true shows the loading view and sets TouchBlocker as its touch listener; false defers to
        // hideLoading.
        if (show) {
            PlayerViewHolder viewHolder = audioPlayPresenter.viewHolder;
            viewHolder.loadingView.setVisibility(View.VISIBLE);
            viewHolder.loadingView.setOnTouchListener(TouchBlocker.instance);
        } else {
            audioPlayPresenter.viewHolder.hideLoading();
        }
    }
}
