package app.locker.listener;

import java.util.Iterator;

import io.pritador.bible.componet.locker.LockPresenter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tells every registered callback the new lock state, in iteration order. A callback that throws
 * stops the callbacks after it.
 */
public final class LockStateNotifier implements Runnable {
    public final LockPresenter presenter;
    public final boolean locked;

    public LockStateNotifier(LockPresenter presenter, boolean locked) {
        this.presenter = presenter;
        this.locked = locked;
    }

    @Override
    public final void run() {
        LockPresenter lockPresenter = this.presenter;
        boolean locked = this.locked;
        Intrinsics.checkNotNullParameter(lockPresenter, "this$0");
        Iterator<LockPresenter.Callback> it = lockPresenter.callbacks.iterator();
        while (it.hasNext()) {
            it.next().onLockChanged(locked);
        }
    }
}
