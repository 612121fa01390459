/*
 * Geographic helpers over latitude and longitude in degrees: decoding an encoded polyline string,
 * great-circle and flat distances in metres, initial bearing, switching on GPS, and place and
 * time-zone lookup through the platform Geocoder. The distance methods use the Earth radius
 * 6378137 m. Geocoder lookups run synchronously on the calling thread, and the name and zone
 * methods return "unknown" when no address comes back or the lookup throws.
 */
package com.dorletix.googlemap.util;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GeoUtils {
	 /**
     * 解析坐标
     */
    public static ArrayList<LatLng> decodePolyline(String encoded) {
        ArrayList<LatLng> poly = new ArrayList<LatLng>();
        // Each coordinate is a signed delta from the previous point in units of 1e-5 degrees,
        // packed as 5-bit chunks: a character minus 63, low five bits as data, bit 0x20 set while
        // more chunks follow; an odd result means negative, so it is inverted. E.g. 'A' gives 2,
        // so delta +1 (0.00001 degrees); '@' gives 1, so ~0 = -1.
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        // Input ending in the middle of a pair makes charAt run past the end and throw
        // StringIndexOutOfBoundsException; a null input throws at length().
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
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

            // The running sums stay integers and are scaled only here, so rounding does not build
            // up across points.
            double latD = (double)lat / 1E5;
            double lngD = (double)lng / 1E5;
            LatLng p = new LatLng(latD,lngD);
            poly.add(p);
        }
        return poly;
    }

    /**
     * Tries to switch the GPS provider on directly; when the platform refuses with a
     * SecurityException, opens the location settings screen instead, in a new task since context
     * need not be an activity.
     */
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

    public static double calculateDistance(double mLng1,double mLat1,double mLng2,double mLat2) {
        // Haversine distance in metres on a sphere of radius 6378137, rounded to 4 decimals,
        // taking longitude before latitude; e.g. two equator points 1 degree of longitude apart
        // give 111319.4908.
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
        return getTimeZone(lat, lng);
    }

    // Point tests on map lines.

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Whether a point of the list lies within tolerance metres of the given point: the great-circle
     * distance when geodesic, else the flat (equirectangular) distance.
     */
    public static boolean hasSamePoint(LatLng point, List<LatLng> points, boolean geodesic, double tolerance) {
        // Stops at the first point within tolerance, with the boundary counted as inside; an empty
        // list gives false.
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
        // The longitude difference is shrunk by the cosine of the mean latitude, a flat
        // approximation for short spans; e.g. 0.001 degrees of longitude at latitude 60 gives
        // about 55.66 m.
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
        // atan2 returns -180..180; adding 360 and taking % 360 maps it to 0..360, so -90 (west)
        // becomes 270.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    // Place and time zone of a position, found through the platform Geocoder. "unknown" when the
    // position cannot be resolved.

    public static final String UNKNOWN = "unknown";

    /**
     * Time zone id at the position: of the zones of its country, the one whose offset is nearest
     * to the position's solar offset (longitude / 15 hours).
     */
    public static String getTimeZone(double lat, double lng) {
        Address address = getAddress(lat, lng);
        if (address == null || TextUtils.isEmpty(address.getCountryCode())) {
            return UNKNOWN;
        }
        // Candidate ids come from ICU for the country code, and offsets are taken at the current
        // instant, so daylight saving can change the pick. E.g. lng 120 gives a solar offset of 8
        // h (28800000 ms); on a tie the earlier id wins because the comparison is strict.
        String[] ids = android.icu.util.TimeZone.getAvailableIDs(address.getCountryCode());
        if (ids == null || ids.length == 0) {
            return UNKNOWN;
        }
        long now = System.currentTimeMillis();
        double solarOffset = lng / 15.0 * 3600000.0;
        String best = ids[0];
        for (String id : ids) {
            if (Math.abs(TimeZone.getTimeZone(id).getOffset(now) - solarOffset)
                    < Math.abs(TimeZone.getTimeZone(best).getOffset(now) - solarOffset)) {
                best = id;
            }
        }
        return best;
    }

    /**
     * Whether the zone has the device zone's offset now.
     */
    public static boolean isSameTimeZone(String timeZoneId) {
        long now = System.currentTimeMillis();
        // Only the offsets at this instant are compared, so distinct zones with equal current
        // offsets count as the same; an unrecognised id resolves to GMT in java.util.TimeZone.
        return TimeZone.getTimeZone(timeZoneId).getOffset(now) == TimeZone.getDefault().getOffset(now);
    }

    /**
     * City (or else region) name at the position.
     */
    public static String toLocationName(double lat, double lng) {
        Address address = getAddress(lat, lng);
        if (address == null) {
            return UNKNOWN;
        }
        if (!TextUtils.isEmpty(address.getLocality())) {
            return address.getLocality();
        }
        return TextUtils.isEmpty(address.getAdminArea()) ? UNKNOWN : address.getAdminArea();
    }

    private static Address getAddress(double lat, double lng) {
        try {
            // Asks for at most one address; any exception, such as the IOException the lookup can
            // throw, yields null.
            List<Address> addresses = new Geocoder(AppContext.getContext(), Locale.getDefault())
                    .getFromLocation(lat, lng, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
