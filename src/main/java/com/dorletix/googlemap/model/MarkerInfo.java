package com.dorletix.googlemap.model;

/**
 * A marker to draw: its index in the layer, position, title and the object handed back on a tap.
 */
public class MarkerInfo {
    private int i;
    private LatLng latLng;
    private String title;
    private String obj;

    public MarkerInfo(int i, LatLng latLng, String title, String obj) {
        this.i = i;
        this.latLng = latLng;
        this.title = title;
        this.obj = obj;
    }

    public int getI() {
        return i;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getTitle() {
        return title;
    }

    public String getObj() {
        return obj;
    }
}
