package com.dorletix.android.dorletix.trip.controller.demo.callback;

import org.json.JSONObject;

/**
 * Receives the demo trip JSON (from the cache or the network; null when nothing is cached) and
 * binds it to its screen.
 */
public interface TripDemoBinder {
    void onJsonLoaded(JSONObject object);
}
