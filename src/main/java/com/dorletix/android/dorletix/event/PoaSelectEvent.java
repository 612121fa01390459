/*
 * Only pid is set by the constructor; position and the list of places keep their defaults (0 and
 * null) until the poster fills them through the setters before posting.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;

/**
 * A POA marker was picked on the map (MapLineMapBaseFragment → MapTimeLineFragment).
 */
public class PoaSelectEvent {
    public int pid;
    /**
     * Left at 0 when setPosition is never called, which reads the same as a real first position.
     */
    private int position;
    private ArrayList<LatLng> latLngs;

    public PoaSelectEvent(int pid) {
        this.pid = pid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<LatLng> getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(ArrayList<LatLng> latLngs) {
        this.latLngs = latLngs;
    }
}
