package com.mapbox.geojson;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Mapbox Android SDK 8.0.0 (com.mapbox.geojson, mapbox-sdk-geojson 4.8.0), which cannot run here (native renderer,
 * access token). Only the members the map code calls; it keeps markers, lines, the camera and the
 * listeners the code sets, and draws nothing.
 */
public final class LineString implements Geometry {
    private final List<Point> points;

    private LineString(List<Point> points) {
        this.points = new ArrayList<>(points);
    }

    public static LineString fromLngLats(List<Point> points) {
        return new LineString(points);
    }

    public List<Point> coordinates() {
        return points;
    }
}
