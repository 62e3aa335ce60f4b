// Stand-in for SmartLocation (io.nlopez.smartlocation): a plain stand-in, not the library.
package io.nlopez.smartlocation;

import android.location.Location;

/**
 * Receives the locations delivered by {@link SmartLocation.LocationControl#start}.
 */
public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
