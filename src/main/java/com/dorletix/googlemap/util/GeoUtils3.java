package com.dorletix.googlemap.util;

import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContext;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Place and time zone of a position, found through the platform Geocoder. "unknown" when the
 * position cannot be resolved.
 */
public class GeoUtils3 {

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
            List<Address> addresses = new Geocoder(AppContext.getContext(), Locale.getDefault())
                    .getFromLocation(lat, lng, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
