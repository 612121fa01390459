/*
 * Serves location through the platform LocationManager, keeping one listener per callback so that
 * requesting again or removing updates replaces or unregisters the right listener.
 */
package com.mapbox.android.core.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the Mapbox Android SDK 8.0.0 (com.mapbox.android.core.location.LocationEngineProvider), which cannot run here (native renderer,
 * access token). Only the members the map code calls; it keeps markers, lines, the camera and the
 * listeners the code sets, and draws nothing.
 */
public final class LocationEngineProvider {

    private LocationEngineProvider() {
    }

    /** An engine on the platform LocationManager (no Play services here). */
    public static LocationEngine getBestLocationEngine(Context context) {
        return new AndroidLocationEngine(context.getApplicationContext());
    }

    static final class AndroidLocationEngine implements LocationEngine {
        private final LocationManager locationManager;
        private final Map<LocationEngineCallback<LocationEngineResult>, LocationListener> listeners = new HashMap<>();

        AndroidLocationEngine(Context context) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) throws SecurityException {
            Location best = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            // With no known fix this still calls onSuccess, with an empty result whose
            // getLastLocation is null, where the library's Android engine calls onFailure.
            callback.onSuccess(LocationEngineResult.create(best));
        }

        @SuppressLint("MissingPermission")
        @Override
        public void requestLocationUpdates(LocationEngineRequest request,
                                           final LocationEngineCallback<LocationEngineResult> callback,
                                           Looper looper) throws SecurityException {
            removeLocationUpdates(callback);
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onSuccess(LocationEngineResult.create(location));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            listeners.put(callback, listener);
            for (String provider : locationManager.getProviders(true)) {
                // Listens on every enabled provider with zero minimum distance, ignoring the
                // request's priority and fastest interval, unlike the library, which uses one
                // provider chosen by priority.
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0, listener,
                        looper != null ? looper : Looper.getMainLooper());
            }
        }

        @Override
        public void requestLocationUpdates(LocationEngineRequest request, PendingIntent pendingIntent) throws SecurityException {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0, pendingIntent);
            }
        }

        @Override
        public void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback) {
            LocationListener listener = listeners.remove(callback);
            if (listener != null) {
                locationManager.removeUpdates(listener);
            }
        }

        @Override
        public void removeLocationUpdates(PendingIntent pendingIntent) {
            locationManager.removeUpdates(pendingIntent);
        }
    }
}
