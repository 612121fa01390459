package com.dorletix.android.dorletix.event;

import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;

/**
 * A day picked on the map timeline's launch list, with the places of its POAs
 * (MapLaunchAdapter → MapTimeLineFragment).
 */
public class MapTimeLineLaunchEvent {
    private final int position;
    private ArrayList<LatLng> latLngs;

    public MapTimeLineLaunchEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<LatLng> getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(ArrayList<LatLng> latLngs) {
        this.latLngs = latLngs;
    }
}
