// Stand-in for SmartLocation (io.nlopez.smartlocation): a plain stand-in, not the library. It
// reads the device location through android.location.LocationManager, so whatever location the
// host sets there is what the app receives.
package io.nlopez.smartlocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Entry point: {@code SmartLocation.with(context).location().start(listener)}.
 */
public class SmartLocation {

    /** For each context given to with(), how to stop what its LocationControls started. */
    private static final Map<Context, List<Runnable>> STARTED = new WeakHashMap<>();

    private final Context owner;
    private final Context context;

    private SmartLocation(Context context) {
        this.owner = context;
        this.context = context.getApplicationContext();
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(owner, context);
    }

    /**
     * Location tracking over the GPS and network providers. Updates are delivered on the main
     * looper; without location permission (fine or coarse) nothing is delivered. {@link #stop()}
     * ends every delivery started through the same context.
     */
    public static class LocationControl {
        private static final String TAG = "SmartLocation";
        private static final String[] PROVIDERS = {
                LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

        private final Context owner;
        private final Context context;
        private boolean oneFix;

        LocationControl(Context owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        /**
         * Deliver a single location, then stop.
         */
        public LocationControl oneFix() {
            oneFix = true;
            return this;
        }

        /**
         * Delivers the newest last known location first (if there is one), then the providers'
         * updates. With {@link #oneFix()} only one location is ever delivered.
         */
        public void start(final OnLocationUpdatedListener listener) {
            final LocationManager manager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            final Handler handler = new Handler(Looper.getMainLooper());
            final List<String> providers = new ArrayList<>();
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    providers.add(provider);
                }
            }

            // A device's LocationManager refuses callers without location permission; the check is
            // made here too so that hosts which do not enforce it behave the same.
            if (!hasLocationPermission()) {
                Log.w(TAG, "No location permission: nothing is delivered");
                return;
            }
            final Location last;
            try {
                last = newestLastKnown(manager, providers);
            } catch (SecurityException e) {
                Log.w(TAG, "No location permission: " + e.getMessage());
                return;
            }
            // A LocationManager registration is keyed by its listener, so each provider gets its
            // own; for a single fix the first one to deliver removes them all.
            final List<LocationListener> registered = new ArrayList<>();
            List<Runnable> started = STARTED.get(owner);
            if (started == null) {
                started = new ArrayList<>();
                STARTED.put(owner, started);
            }
            started.add(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                    for (LocationListener l : registered) {
                        manager.removeUpdates(l);
                    }
                }
            });
            if (last != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocationUpdated(last);
                    }
                });
                if (oneFix) {
                    return;
                }
            }

            final boolean single = oneFix;
            final boolean[] delivered = {false};
            try {
                for (String provider : providers) {
                    LocationListener updates = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            if (single) {
                                if (delivered[0]) {
                                    return;
                                }
                                delivered[0] = true;
                                for (LocationListener l : registered) {
                                    manager.removeUpdates(l);
                                }
                            }
                            listener.onLocationUpdated(location);
                        }
                    };
                    registered.add(updates);
                    if (single) {
                        manager.requestSingleUpdate(provider, updates, Looper.getMainLooper());
                    } else {
                        manager.requestLocationUpdates(provider, 0L, 0f, updates,
                                Looper.getMainLooper());
                    }
                }
            } catch (SecurityException e) {
                Log.w(TAG, "No location permission: " + e.getMessage());
                for (LocationListener l : registered) {
                    manager.removeUpdates(l);
                }
            }
        }

        /**
         * Stops the deliveries started through the context given to with(): the pending last known
         * location and the providers' updates.
         */
        public void stop() {
            List<Runnable> started = STARTED.remove(owner);
            if (started != null) {
                for (Runnable stop : started) {
                    stop.run();
                }
            }
        }

        private boolean hasLocationPermission() {
            return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        }

        private static Location newestLastKnown(LocationManager manager, List<String> providers) {
            Location newest = null;
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }
    }
}
