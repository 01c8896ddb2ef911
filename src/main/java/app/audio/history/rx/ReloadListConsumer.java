package app.audio.history.rx;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Error consumer: whatever failed, the captured lists are still applied, and the Throwable itself
 * is never inspected.
 */
public final class ReloadListConsumer
implements Consumer
{
    public final AudioPlayPresenter.PresenterHolder owner;
    public final List sourceList;
    public final List targetList;
    public final boolean forceReload;

    public ReloadListConsumer(AudioPlayPresenter.PresenterHolder owner, List sourceList, List targetList, boolean forceReload) {
        this.owner = owner;
        this.sourceList = sourceList;
        this.targetList = targetList;
        this.forceReload = forceReload;
    }

    @Override
    public final void accept(Object object) {
        // presenter is read from the holder when the error arrives, not when this consumer was
        // built.
        AudioPlayPresenter.applyTracks(this.owner.presenter, this.sourceList, this.targetList, this.forceReload);
    }
}
