// Stand-in for the Samsung Motion SDK (com.samsung.android.sdk): a plain stand-in, not the
// library.
package com.samsung.android.sdk;

/**
 * Thrown when the device or vendor does not support a Samsung SDK package.
 */
public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
