// Stand-in for Google Play services tasks (com.google.android.gms.tasks): a plain stand-in, not
// the library. Tasks here are always complete.
package com.google.android.gms.tasks;

/**
 * Makes completed tasks.
 */
public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Task<>(null, exception);
    }
}
