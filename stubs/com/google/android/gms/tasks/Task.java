// Stand-in for Google Play services tasks (com.google.android.gms.tasks), not served here: a task
// that is already complete when it is handed out, as the Firebase stand-ins finish their work at once.
package com.google.android.gms.tasks;

public class Task<T> {
    private final Exception exception;

    private Task(Exception exception) {
        this.exception = exception;
    }

    /**
     * The result is not kept, so there is no getResult here; real tasks return it from getResult.
     */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The task is complete, so the listener runs on the caller's thread before this returns. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
