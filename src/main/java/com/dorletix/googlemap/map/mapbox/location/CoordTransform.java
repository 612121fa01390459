/*
 * Converts coordinates in China's GCJ-02 datum back toward WGS-84 by computing the datum's offset
 * at a point and subtracting it. transform gives that offset in degrees from two
 * polynomial-plus-sine series, and both decrypt methods build on it. Points outside the box
 * checked by outOfChina get a zero offset and pass through unchanged.
 */
package com.dorletix.googlemap.map.mapbox.location;

import com.dorletix.googlemap.model.LatLng;

import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

/**
 * 中国国测局坐标 --> GPS84
 */
public class CoordTransform {
    private final static double AXIS = 6378245.0;
    private final static double ECCENTRICITY_SQ = 0.00669342162296594323;
    private final static double PI = 3.1415926535897932384626;

    /**
     * 高精度逆算法
     */
    public static LatLng decryptExact(final double lat, final double lng) {
        // Refines the estimate once: the offset is recomputed at the first estimate (the input
        // minus the first offset), and that second offset is subtracted from the original input.
        LatLng offset = transform(lat, lng);
        LatLng approximation = transform(lat - offset.getLat(), lng - offset.getLng());
        return new LatLng(lat - approximation.getLat(), lng - approximation.getLng());
    }

    /**
     * 简单逆算法
     */
    public static LatLng decrypt(final double lat, final double lng) {
        LatLng offset = transform(lat, lng);
        return new LatLng(lat - offset.getLat(), lng - offset.getLng());
    }

    private static LatLng transform(final double lat, final double lng) {
        if (outOfChina(lat, lng)) {
            return new LatLng(0, 0);
        }
        // Both series take the point relative to longitude 105 and latitude 35.
        double dLat = transformLat(lng - 105, lat - 35);
        double dLng = transformLon(lng - 105, lat - 35);
        double radLat = lat / 180 * PI;
        double magic = sin(radLat);
        magic = 1 - ECCENTRICITY_SQ * magic * magic;
        double sqrtMagic = sqrt(magic);
        // Scales the series results to degrees through the meridian radius a(1-e²)/(1-e²sin²φ)^1.5
        // for latitude and the parallel radius a·cosφ/√(1-e²sin²φ) for longitude.
        dLat = (dLat * 180) / ((AXIS * (1 - ECCENTRICITY_SQ)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180) / (AXIS / sqrtMagic * cos(radLat) * PI);
        return new LatLng(dLat, dLng);
    }

    private static double transformLat(final double x, final double y) {
        double ret = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x));
        ret += (20 * sin(6 * x * PI) + 20 * sin(2 * x * PI)) * 2 / 3;
        ret += (20 * sin(y * PI) + 40 * sin(y / 3 * PI)) * 2 / 3;
        ret += (160 * sin(y / 12 * PI) + 320 * sin(y * PI / 30)) * 2 / 3;
        return ret;
    }

    private static double transformLon(final double x, final double y) {
        double ret = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x));
        ret += (20 * sin(6 * x * PI) + 20 * sin(2 * x * PI)) * 2 / 3;
        ret += (20 * sin(x * PI) + 40 * sin(x / 3 * PI)) * 2 / 3;
        ret += (150 * sin(x / 12 * PI) + 300 * sin(x / 30 * PI)) * 2 / 3;
        return ret;
    }

    public static boolean outOfChina(final double lat, final double lng) {
        // Plain rectangle test: for example, lat 39.9 and lng 116.4 lie inside and get shifted,
        // while lng -0.1 is below 72.004 and returns true.
        if (lng < 72.004 || lng > 137.8347){
            return true;
        }
        if (lat < 0.8293 || lat > 55.8271){
            return true;
        }
        return false;
    }
}
