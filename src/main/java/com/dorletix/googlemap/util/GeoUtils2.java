package com.dorletix.googlemap.util;

import com.dorletix.googlemap.model.LatLng;

import java.util.List;

/**
 * Point tests on map lines.
 */
public class GeoUtils2 {

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Whether a point of the list lies within tolerance metres of the given point: the great-circle
     * distance when geodesic, else the flat (equirectangular) distance.
     */
    public static boolean hasSamePoint(LatLng point, List<LatLng> points, boolean geodesic, double tolerance) {
        for (LatLng p : points) {
            double d = geodesic
                    ? GeoUtils.calculateDistance(point.getLng(), point.getLat(), p.getLng(), p.getLat())
                    : flatDistance(point, p);
            if (d <= tolerance) {
                return true;
            }
        }
        return false;
    }

    private static double flatDistance(LatLng a, LatLng b) {
        double x = Math.toRadians(b.getLng() - a.getLng()) * Math.cos(Math.toRadians((a.getLat() + b.getLat()) / 2));
        double y = Math.toRadians(b.getLat() - a.getLat());
        return Math.sqrt(x * x + y * y) * EARTH_RADIUS;
    }

    /**
     * Initial bearing from the first point to the second, in degrees from north (0..360).
     */
    public static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLng = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
