package com.dorletix.android.dorletix.event;

/**
 * A trip's stored data changed (OfflineManagerActivity → the trip lists).
 */
public class TripDataChangedEvent {

    public final String tripId;

    public TripDataChangedEvent(String tripId) {
        this.tripId = tripId;
    }

    public String getTripId() {
        return tripId;
    }
}
