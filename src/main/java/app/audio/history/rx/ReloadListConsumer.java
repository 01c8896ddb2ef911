/*
 * Consumer that ignores the value it receives and passes the tracks, metadata and load-more flag
 * captured at construction to AudioPlayPresenter.applyTracks.
 */
package app.audio.history.rx;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class ReloadListConsumer
implements Consumer
{
    /**
     * The presenter is read through the holder when accept runs, not at construction.
     */
    public final AudioPlayPresenter.PresenterHolder owner;
    public final List items;
    public final List metaData;
    public final boolean loadMore;

    public ReloadListConsumer(AudioPlayPresenter.PresenterHolder owner, List items, List metaData, boolean loadMore) {
        this.owner = owner;
        this.items = items;
        this.metaData = metaData;
        this.loadMore = loadMore;
    }

    @Override
    public final void accept(Object object) {
        AudioPlayPresenter.applyTracks(this.owner.presenter, this.items, this.metaData, this.loadMore);
    }
}
