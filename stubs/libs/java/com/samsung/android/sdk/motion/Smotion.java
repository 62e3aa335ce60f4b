// Stand-in for the Samsung Motion SDK (com.samsung.android.sdk): a plain stand-in, not the
// library.
package com.samsung.android.sdk.motion;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * The motion package. Every device is supported here, so initialize only needs a context.
 */
public class Smotion {

    private Context context;

    public Smotion() {
    }

    /**
     * @throws IllegalArgumentException if {@code context} is null
     */
    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context.getApplicationContext();
    }

    /** The application context given to initialize, or null before it. */
    Context getContext() {
        return context;
    }
}
