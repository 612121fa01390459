package com.dorletix.googlemap.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;

public class GeoUtils {
	 /**
     * 解析坐标
     */
    public static ArrayList<LatLng> decodePolyline(String encoded) {
        ArrayList<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Truncated input runs past the end and throws StringIndexOutOfBoundsException.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Bit 0 carries the sign: result 4 gives +2 and result 3 gives ~1 = -2.
            int deltaLat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += deltaLat;
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int deltaLng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += deltaLng;

            // The sums stay in integer units and are divided only here, so no rounding builds up
            // across points.
            double latD = (double)lat / (double)1E5;
            double lngD = (double)lng / (double)1E5;
            LatLng p = new LatLng(latD,lngD);
            poly.add(p);
        }
        return poly;
    }

    public static void enableGps(Context context) {
        boolean enabled = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(),
                LocationManager.GPS_PROVIDER);

        if (!enabled) {
            try {
                Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
                        LocationManager.GPS_PROVIDER, true);
            } catch (SecurityException e) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Haversine formula with radius 6378137 m, taking longitude before latitude; returns metres
     * rounded to 4 decimals. One degree of latitude gives about 111319.4908.
     */
    public static double calculateDistance(double mLng1,double mLat1,double mLng2,double mLat2) {
        double a = mLng1 * Math.PI / 180 - mLng2 * Math.PI / 180;
        double b = mLat1 * Math.PI / 180 - mLat2 * Math.PI / 180;

        double s = 2 * Math.asin(Math.sqrt(
                Math.pow(Math.sin(b / 2), 2) + Math.cos(mLat1 * Math.PI / 180)
                        * Math.cos(mLat2 * Math.PI / 180)
                        * Math.pow(Math.sin(a / 2), 2)));
        s = s * 6378137.0;
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * Time zone id at the position (the region's clock), "unknown" when it cannot be found.
     */
    public static String getRegionCode(double lat, double lng) {
        return GeoUtils3.getTimeZone(lat, lng);
    }
}
