// Stand-in for Google Play services tasks (com.google.android.gms.tasks): a plain stand-in, not
// the library. Tasks here are always complete.
package com.google.android.gms.tasks;

/**
 * The outcome of an operation: a result, or the exception it failed with.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * The result; a failed task throws {@link RuntimeExecutionException} wrapping its exception.
     */
    public TResult getResult() {
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    /**
     * The result; a failed task throws its exception if it is a {@code type}, otherwise a
     * {@link RuntimeExecutionException} wrapping it.
     */
    public <X extends Throwable> TResult getResult(Class<X> type) throws X {
        if (exception != null) {
            if (type.isInstance(exception)) {
                throw type.cast(exception);
            }
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }
}
