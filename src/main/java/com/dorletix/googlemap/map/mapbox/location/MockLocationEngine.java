package com.dorletix.googlemap.map.mapbox.location;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.dorletix.googlemap.util.GeoUtils;
import com.dorletix.googlemap.model.LatLng;

import java.util.List;

public class MockLocationEngine implements LocationEngine {
    private static MockLocationEngine instance;

    /**
     * Only getLastLocation sets this; the callback passed to requestLocationUpdates is ignored, so
     * getLastLocation must be called first for fixes to be delivered.
     */
    private LocationEngineCallback<LocationEngineResult> callback;

    private boolean started;

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile because the worker thread writes it while callers of simulateRoute read it on
     * another thread.
     */
    volatile boolean simulating = false;

    private MockLocationEngine() {

    }

    /**
     * 在后台线程中每秒回放路线上的一个点，并在主线程回调模拟定位结果
     */
    public void simulateRoute(final List<LatLng> route) {
        // A second call while a route is playing returns at once and does not queue its route.
        if (simulating) {
            return;
        }
        simulating = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < route.size(); i++) {
                    simulating = true;
                    // While not started, the loop neither waits nor emits, so points reached in
                    // that state are dropped rather than held back.
                    if (started) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final LatLng latLng = route.get(i);

                        LatLng nextLatLng = null;
                        double bearing = 0;
                        // The bearing points toward the next point; the last point has no next
                        // point and keeps a bearing of 0.
                        if ((i + 1 < route.size())) {
                            nextLatLng = route.get(i + 1);
                        }

                        if (nextLatLng != null) {
                            bearing = GeoUtils.bearing(latLng.getLat(), latLng.getLng(), nextLatLng.getLat(), nextLatLng.getLng());
                        }

                        final double finalBearing = bearing;
                        // The fix is delivered on the main thread, and callback is read only when
                        // the post runs, so a callback swapped in meanwhile receives it.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    Location location = new Location("mock");
                                    location.setLatitude(latLng.getLat());
                                    location.setLongitude(latLng.getLng());
                                    location.setBearing((float) finalBearing);
                                    callback.onSuccess(LocationEngineResult.create(location));
                                }
                            }
                        });
                    }
                }
                // Cleared after the last point, which lets simulateRoute start another route.
                simulating = false;
            }
        }).start();
    }

    public static synchronized MockLocationEngine getInstance() {
        if (instance == null) {
            instance = new MockLocationEngine();
        }
        return instance;
    }

    @Override
    public void getLastLocation(@NonNull LocationEngineCallback<LocationEngineResult> callback) throws SecurityException {
        this.callback = callback;
    }

    @Override
    public void requestLocationUpdates(@NonNull LocationEngineRequest request, @NonNull LocationEngineCallback<LocationEngineResult> callback, @Nullable Looper looper) throws SecurityException {
        // Only marks the engine as started; playback begins when simulateRoute is called.
        if (!started) {
            started = true;
        }
    }

    @Override
    public void requestLocationUpdates(@NonNull LocationEngineRequest request, PendingIntent pendingIntent) throws SecurityException {
        if (!started) {
            started = true;
        }
    }

    @Override
    public void removeLocationUpdates(@NonNull LocationEngineCallback<LocationEngineResult> callback) {
        if (started) {
            started = false;
        }
    }

    @Override
    public void removeLocationUpdates(PendingIntent pendingIntent) {
        if (started) {
            started = false;
        }
    }
}
