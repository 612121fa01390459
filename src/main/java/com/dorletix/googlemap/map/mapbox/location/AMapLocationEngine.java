/*
 * Adapts the AMap location client to Mapbox's LocationEngine interface, so Mapbox location
 * components receive fixes from AMap. Each engine creates one client and one option object. The
 * callback-based methods wrap each Mapbox callback in an AMap listener kept in a map, install that
 * listener on the client and start it. Both remove methods stop the client as a whole.
 */
package com.dorletix.googlemap.map.mapbox.location;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 高德地图定位引擎组建，作为Mapbox的定位引擎的载体
 */

public class AMapLocationEngine implements LocationEngine {

    /**
     * Held weakly; create passes the application context, which the client receives at
     * construction.
     */
    private WeakReference<Context> contextRef;
    // 声明AMapLocationClientOption对象
    public AMapLocationClientOption option = null;
    // 声明AMapLocationClient类对象
    public AMapLocationClient client = null;
    /**
     * Maps each Mapbox callback to the AMap listener that listenerFor built for it.
     */
    private final Map<LocationEngineCallback<LocationEngineResult>, AMapLocationListener> listeners = new HashMap<>();

    /**
     * Each call builds a new engine with its own client; the method is synchronized but keeps no
     * shared instance.
     */
    public static synchronized LocationEngine create(Context context) {
        return new AMapLocationEngine(context.getApplicationContext());
    }

    private AMapLocationEngine(Context context) {
        contextRef = new WeakReference(context);
        client = new AMapLocationClient(contextRef.get());
        // 初始化参数
        option = new AMapLocationClientOption();
    }

    @Override
    public void getLastLocation(@NonNull LocationEngineCallback<LocationEngineResult> callback) throws SecurityException {
        // Asks the client for its cached fix; the return value is dropped here.
        client.getLastKnownLocation();
        // The callback is not answered by the call above. It is invoked only when its listener
        // receives a location.
        client.setLocationListener(listenerFor(callback));
    }

    /**
     * One listener per callback, so registering the same callback again (here or in
     * requestLocationUpdates) does not deliver each location to it twice.
     */
    private AMapLocationListener listenerFor(final LocationEngineCallback<LocationEngineResult> callback) {
        AMapLocationListener listener = listeners.get(callback);
        if (listener == null) {
            listener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    LocationEngineResult locationEngineResult;
                    // A null fix still reaches the callback, as a result built from an empty list
                    // instead of a location.
                    if (aMapLocation != null) {
                        locationEngineResult = LocationEngineResult.create(aMapLocation);
                    } else {
                        locationEngineResult = LocationEngineResult.create(Collections.EMPTY_LIST);
                    }
                    callback.onSuccess(locationEngineResult);
                }
            };
            listeners.put(callback, listener);
        }
        return listener;
    }

    @Override
    public void requestLocationUpdates(@NonNull LocationEngineRequest request, @NonNull LocationEngineCallback<LocationEngineResult> callback, @Nullable Looper looper) throws SecurityException {
        client.setLocationListener(listenerFor(callback));
        // Settings come from the public option field, not from request.
        client.setLocationOption(option);
        // 启动定位
        client.startLocation();
    }

    @Override
    public void requestLocationUpdates(@NonNull LocationEngineRequest request, PendingIntent pendingIntent) throws SecurityException {
        // Starts the client with the option field; neither request nor pendingIntent is passed to
        // it.
        client.setLocationOption(option);
        // 启动定位
        client.startLocation();
    }

    @Override
    public void removeLocationUpdates(@NonNull LocationEngineCallback<LocationEngineResult> callback) {
        // Stops the whole client whatever callback is given; the callback's entry stays in
        // listeners, so a later request reuses the same listener.
        client.stopLocation();
    }

    @Override
    public void removeLocationUpdates(PendingIntent pendingIntent) {
        client.stopLocation();
    }
}
