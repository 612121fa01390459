package com.dorletix.googlemap.model;

/**
 * A drawn line (a map overlay or a list of them) with the points it starts and ends at.
 */
public class PolylineInfo {
    private Object pilyline;
    private LatLng start;
    private LatLng end;

    public PolylineInfo(Object pilyline, LatLng start, LatLng end) {
        this.pilyline = pilyline;
        this.start = start;
        this.end = end;
    }

    public Object getPilyline() {
        return pilyline;
    }

    public LatLng getStart() {
        return start;
    }

    public LatLng getEnd() {
        return end;
    }
}
