/*
 * Consumer that logs each received Throwable under the AudioPlayPresenter class name; any other
 * argument fails the cast.
 */
package app.audio.history.rx;

import io.reactivex.functions.Consumer;

import app.log.CrashLogger;

public final class ErrorLogger
implements Consumer {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public final void accept(Object object) {
        CrashLogger.logError(AudioPlayPresenter.class.getSimpleName(), (Throwable) object, "");
    }
}
