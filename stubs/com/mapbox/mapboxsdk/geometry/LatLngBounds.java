package com.mapbox.mapboxsdk.geometry;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Mapbox Android SDK 8.0.0 (com.mapbox.mapboxsdk.geometry.LatLngBounds), which cannot run here (native renderer,
 * access token). Only the members the map code calls; it keeps markers, lines, the camera and the
 * listeners the code sets, and draws nothing.
 */
public class LatLngBounds {
    private final double north;
    private final double south;
    private final double east;
    private final double west;

    LatLngBounds(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    public LatLng getCenter() {
        return new LatLng((north + south) / 2, (east + west) / 2);
    }

    public double getLatitudeSpan() {
        return north - south;
    }

    public double getLongitudeSpan() {
        return east - west;
    }

    public static final class Builder {
        private final List<LatLng> points = new ArrayList<>();

        public Builder include(LatLng latLng) {
            points.add(latLng);
            return this;
        }

        public LatLngBounds build() {
            if (points.size() < 2) {
                throw new IllegalArgumentException("Cannot create a LatLngBounds from " + points.size() + " items");
            }
            double north = -90, south = 90, east = -180, west = 180;
            for (LatLng p : points) {
                north = Math.max(north, p.getLatitude());
                south = Math.min(south, p.getLatitude());
                east = Math.max(east, p.getLongitude());
                west = Math.min(west, p.getLongitude());
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}
