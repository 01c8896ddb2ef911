package app.audio.history.rx;

import java.util.HashSet;
import java.util.List;

import io.reactivex.functions.Consumer;

public final class StoreIdsAndReloadConsumer
implements Consumer
{
    public final AudioPlayPresenter.PresenterHolder owner;
    public final List items;
    public final List metaData;
    public final boolean loadMore;

    public StoreIdsAndReloadConsumer(AudioPlayPresenter.PresenterHolder owner, List items, List metaData, boolean loadMore) {
        this.owner = owner;
        this.items = items;
        this.metaData = metaData;
        this.loadMore = loadMore;
    }

    @Override
    public final void accept(Object object) {
        List list = (List)object;
        // A new set replaces listenedIds on every call, so duplicate ids collapse and earlier ids
        // are dropped; it is assigned before applyTracks is called.
        this.owner.presenter.listenedIds = new HashSet(list);
        AudioPlayPresenter.applyTracks(this.owner.presenter, this.items, this.metaData, this.loadMore);
    }
}
