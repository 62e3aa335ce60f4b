// Stand-in for Google Play services tasks (com.google.android.gms.tasks): a plain stand-in, not
// the library. Tasks here are always complete.
package com.google.android.gms.tasks;

/**
 * Thrown by {@link Task#getResult()} on a failed task; its cause is the task's exception.
 */
public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
