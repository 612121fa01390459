/*
 * Runs as a started service that asks each enabled provider for updates and sends every fix
 * through onLocationChanged, which keeps only better ones in bestLocation and hands them to
 * publish. publish refreshes the static currentLocation, broadcasts it and, while resultPending is
 * set, ends the current search with its two closing events. stopSelf or an outside stop leads to
 * onDestroy, which unregisters the listener.
 */
package com.dorletix.googlemap.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.dorletix.googlemap.event.LocationResultEvent;
import com.dorletix.googlemap.widget.CheckBoxTriStates;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Follows the device position through the enabled location providers. Every better fix is kept
 * in currentLocation and sent as the broadcast Common.LOCATION_ACTION with the Location in
 * Common.LOCATION. Each start posts LocationStatusEvent, LocationingEvent and one
 * LocationResultEvent (the next fix, or none when no provider can be used).
 */
public class LocationService extends Service implements LocationListener {

    /**
     * Passed as minTime and minDistance to requestLocationUpdates: updates are asked for no more
     * often than every 5000 ms or 5 m.
     */
    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 5;

    /**
     * Static, so it outlives this service instance; null until the first publish, then replaced on
     * each later one.
     */
    public static SJBLocation currentLocation;

    private LocationManager locationManager;
    /**
     * Kept across starts of the same instance, so a later start can answer at once with the last
     * fix.
     */
    private Location bestLocation;
    /**
     * Set on each start and cleared by the first publish after it, so each start posts exactly one
     * LocationResultEvent.
     */
    private boolean resultPending;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is driven only by start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startLocating();
        // Not restarted by the system after being killed unless a new start command arrives.
        return START_NOT_STICKY;
    }

    @SuppressLint("MissingPermission")
    private void startLocating() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        // Without either permission the provider list stays empty and the start takes the failure
        // path below.
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            providers = locationManager.getProviders(true);
        }
        EventBus.getDefault().post(new LocationStatusEvent(!providers.isEmpty()));
        if (providers.isEmpty()) {
            EventBus.getDefault().post(new LocationingEvent(false));
            EventBus.getDefault().post(new LocationResultEvent(null, CheckBoxTriStates.STATE_UNCHECKED));
            // Stopping here runs onDestroy; removeUpdates is harmless since nothing was
            // registered.
            stopSelf();
            return;
        }
        resultPending = true;
        EventBus.getDefault().post(new LocationingEvent(true));
        // A fix from an earlier start answers this one right away and clears resultPending.
        if (bestLocation != null) {
            publish(bestLocation);
        }
        for (String provider : providers) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                // Last known fixes go through the same filter, so only one better than
                // bestLocation replaces it.
                onLocationChanged(last);
            }
            // Callbacks are delivered on the main thread.
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
        }
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null || !LocationUtils.isBetterLocation(location, bestLocation)) {
            return;
        }
        bestLocation = location;
        publish(location);
    }

    private void publish(Location location) {
        currentLocation = new SJBLocation(location);
        Intent intent = new Intent(Common.LOCATION_ACTION);
        intent.putExtra(Common.LOCATION, location);
        sendBroadcast(intent);
        if (resultPending) {
            resultPending = false;
            EventBus.getDefault().post(new LocationingEvent(false));
            EventBus.getDefault().post(new LocationResultEvent(currentLocation, CheckBoxTriStates.STATE_CHECKED));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        EventBus.getDefault().post(new LocationStatusEvent(true));
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Disabling one provider still reports true while another stays enabled.
        EventBus.getDefault().post(new LocationStatusEvent(!locationManager.getProviders(true).isEmpty()));
    }

    @Override
    public void onDestroy() {
        // Null when the service is destroyed before any start ran.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
