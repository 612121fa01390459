package com.dorletix.android.dorletix.event;

import com.dorletix.googlemap.model.LatLng;

/**
 * A POA row of the map timeline was tapped (MapLineAdapter → MapTimeLineFragment): its pid, its
 * first POI's place and the marker it stands for (group and index on the map).
 */
public class LocationEvent {
    public int pid;
    public LatLng latLng;
    public int groupIndex;
    public int markerIndex;

    public LocationEvent(int pid, LatLng latLng) {
        this.pid = pid;
        this.latLng = latLng;
    }
}
