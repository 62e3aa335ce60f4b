// Stand-in for the Google Maps Android API (com.google.android.gms.maps): a plain stand-in, not
// the library. It keeps what the app puts on the map and draws nothing.
package com.google.android.gms.maps;

/**
 * Called once the map of a {@link SupportMapFragment} can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
