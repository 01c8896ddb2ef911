/*
 * Runnable that passes one lock state to every callback registered on the presenter, in the
 * callbacks collection's iteration order.
 */
package app.locker.listener;

import java.util.Iterator;

import io.pritador.bible.componet.locker.LockPresenter;

public final class LockStateNotifier implements Runnable {
    public final LockPresenter presenter;
    /**
     * Value handed unchanged to each callback's onLockChanged.
     */
    public final boolean locked;

    public LockStateNotifier(LockPresenter presenter, boolean locked) {
        this.presenter = presenter;
        this.locked = locked;
    }

    @Override
    public final void run() {
        Iterator<LockPresenter.Callback> it = presenter.callbacks.iterator();
        while (it.hasNext()) {
            it.next().onLockChanged(locked);
        }
    }
}
