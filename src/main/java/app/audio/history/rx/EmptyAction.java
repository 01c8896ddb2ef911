/*
 * Action whose run does nothing, shared through one instance.
 */
package app.audio.history.rx;

import io.reactivex.functions.Action;

public final class EmptyAction
implements Action {
    public static final EmptyAction INSTANCE = new EmptyAction();

    private EmptyAction() {
    }

    @Override
    public final void run() {
    }
}
