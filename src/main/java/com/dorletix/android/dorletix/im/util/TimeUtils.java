/*
 * Passes a date and time to the common TimeUtils.toShanghaiHourMinute and returns its result, or
 * returns the time unchanged when the zone is "unknown" or the result is empty.
 */
package com.dorletix.android.dorletix.im.util;

import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.googlemap.location.LocationService;

public class TimeUtils {
    public static String formatTime(String date, String time, String timeZone) {
        if ("unknown".equals(timeZone)) {
            Logger2.e("unknown timeZone:" + LocationService.currentLocation);
            return time;
        }
        // Seconds are appended, so date D with time "09:30" is passed as "D 09:30:00" together
        // with the zone.
        String shangHaiTime = com.dorletix.android.common.utils.TimeUtils.toShanghaiHourMinute(date + " " + time + ":00", timeZone);
        if (TextUtils.isEmpty(shangHaiTime)) {
            return time;
        }
        return shangHaiTime;
    }
}
