/*
 * Turns a two-element latitude/longitude list into text such as N12°15'9''/W3°0'1.5''. Each value
 * is split into whole degrees, whole minutes and seconds with up to two decimals, and its sign
 * becomes a hemisphere letter.
 */
package com.dorletix.android.coordinate;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 格式化Coordinate
 */

public class CoordinateFormatter {

    /**
     * 格式化经纬度(度分秒格式，秒保留两位小数)
     */
    public static String formatCoordinates(ArrayList<Double> coordinates) {
        // Index 0 is latitude and index 1 is longitude; any other size returns null instead of a
        // partial string.
        if (coordinates == null || coordinates.size() != 2) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String latDms = formatDms(coordinates.get(0));
        String lngDms = formatDms(coordinates.get(1));
        // formatDms marks a negative value with a leading minus, which is stripped here and
        // replaced by S or W; zero and positive values get N or E.
        if (!TextUtils.isEmpty(latDms) && latDms.startsWith("-")) {
            latDms = latDms.replace("-", "");
            sb.append("S" + latDms);
        } else {

            sb.append("N" + latDms);
        }
        sb.append("/");
        if (!TextUtils.isEmpty(lngDms) && lngDms.startsWith("-")) {
            lngDms = lngDms.replace("-", "");
            sb.append("W" + lngDms);
        } else {

            sb.append("E" + lngDms);
        }
        return sb.toString();
    }

    /**
     * 格式化度分秒
     */
    private static String formatDms(Double value) {
        // Works on the absolute value so floor splits both signs the same way; e.g. 12.2525 gives
        // 12 degrees and 15.15 minutes, so 15 minutes and about 9 seconds.
        double absValue = Math.abs(value);
        int degree = (int) Math.floor(absValue);
        double floatMinute = (absValue - degree) * 60;
        int minute = (int) Math.floor(floatMinute);
        double second = (floatMinute - minute) * 60;
        // Seconds that would round up to 60 carry into the minutes (and minutes into degrees).
        if (second >= 59.99 && !Double.isInfinite(second)
                && new BigDecimal(second).setScale(2, RoundingMode.HALF_EVEN)
                .compareTo(BigDecimal.valueOf(60)) >= 0) {
            second = 0;
            minute++;
            if (minute >= 60) {
                minute = 0;
                degree++;
            }
        }
        // Keeps up to two decimals and drops trailing zeros, so 9.0 prints as 9.
        DecimalFormat df = new DecimalFormat("##.##");
        String formatSecond = df.format(second);
        if(value < 0)
            return "-"+degree + "°" + minute + "'" + formatSecond+"''";
        return degree + "°" + minute + "'" + formatSecond+"''";
    }

}
