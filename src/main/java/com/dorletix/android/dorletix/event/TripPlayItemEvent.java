package com.dorletix.android.dorletix.event;

import com.dorletix.googlemap.model.TripPoaInfo;

/**
 * A POA picked in the trip-play grid (PoaGridAdapter → TripPoaPlayingActivity).
 */
public class TripPlayItemEvent {

    private final TripPoaInfo tripPlayInfo;

    public TripPlayItemEvent(TripPoaInfo tripPlayInfo) {
        this.tripPlayInfo = tripPlayInfo;
    }

    public TripPoaInfo getTripPlayInfo() {
        return tripPlayInfo;
    }
}
