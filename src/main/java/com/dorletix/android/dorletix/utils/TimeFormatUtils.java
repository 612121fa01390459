/*
 * Formats a count of seconds as minutes and seconds, and trims a distance string ending in km or m
 * to at most two decimals.
 */
package com.dorletix.android.dorletix.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * @Description 时间格式化
 */

public class TimeFormatUtils {
    /**
     * 格式化时间(秒)
     *
     * @param durationSeconds     秒数
     * @return formatted duration string (e.g. "91:08")
     */
    public static String formatDuration(long durationSeconds) {
        // Example: 5468 seconds gives 91 minutes and 8 seconds, printed as "91:08". Minutes are
        // not capped at 59, so 6000 seconds gives "100:00".
        long minutes = toMinutes(durationSeconds);
        long seconds = toSeconds(durationSeconds);
        return formatMinutesSeconds(minutes, seconds);
    }

    private static long toMinutes(long totalSeconds) {
        return totalSeconds / (60);
    }
    private static long toSeconds(long totalSeconds) {
        return totalSeconds % 60;
    }
    private static String formatMinutesSeconds(long minutes, long seconds) {
        return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
    }
    private static String padTwoDigits(long n) {
        return String.format("%1$02d", n);
    }
    /**
     * 把带单位(km或m)的距离数值保留至多两位小数，单位不变
     *
     * @param mileage
     * @return
     */
    public static String formatDistance(String mileage) {
        // km is tested before m because "km" also ends in m. Example: "3.50km" becomes "3.5km" and
        // "12.0m" becomes "12m", since # digits drop trailing zeros. A non-numeric prefix makes
        // Double.valueOf throw NumberFormatException.
        DecimalFormat df = new DecimalFormat("##.##");
        //避免出现0.2999999999999之类的
        df.setRoundingMode(RoundingMode.HALF_DOWN);
        //没有传单位，直接返回mileage
        if (mileage.endsWith("km")) {
            double km = Double.valueOf(mileage.split("km")[0]);
            return df.format(km) + "km";
        } else if (mileage.endsWith("m")) {
            double m = Double.valueOf(mileage.split("m")[0]);
            return df.format(m) + "m";
        } else {
            return mileage;
        }
    }
}
