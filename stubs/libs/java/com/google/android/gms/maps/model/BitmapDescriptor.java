// Stand-in for the Google Maps Android API (com.google.android.gms.maps.model): a plain stand-in,
// not the library.
package com.google.android.gms.maps.model;

/**
 * A marker icon: the drawable resource it was made from.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
