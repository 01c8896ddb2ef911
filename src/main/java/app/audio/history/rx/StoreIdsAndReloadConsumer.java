package app.audio.history.rx;

import java.util.HashSet;
import java.util.List;

import io.reactivex.functions.Consumer;

public final class StoreIdsAndReloadConsumer
implements Consumer
{
    public final AudioPlayPresenter.PresenterHolder owner;
    public final List ids;
    public final List tags;
    public final boolean forceReload;

    public StoreIdsAndReloadConsumer(AudioPlayPresenter.PresenterHolder owner, List ids, List tags, boolean forceReload) {
        this.owner = owner;
        this.ids = ids;
        this.tags = tags;
        this.forceReload = forceReload;
    }

    @Override
    public final void accept(Object object) {
        List list = (List)object;
        // A new set replaces expandedIds on every call, so duplicate ids collapse and earlier ids
        // are dropped; it is assigned before applyTracks is called.
        this.owner.presenter.expandedIds = new HashSet(list);
        AudioPlayPresenter.applyTracks(this.owner.presenter, this.ids, this.tags, this.forceReload);
    }
}
