package com.dorletix.android.dorletix.event;

import com.dorletix.android.dorletix.trip.model.TripDemoInfo;

/**
 * The sample trip shown to signed-out users arrived (→ TripNologinFragment).
 */
public class TripDemoEvent {
    public TripDemoInfo info;

    public TripDemoEvent(TripDemoInfo info) {
        this.info = info;
    }
}
