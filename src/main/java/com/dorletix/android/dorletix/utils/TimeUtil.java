/*
 * Turns millisecond timestamps into display strings, with getHalfTime choosing a relative form for
 * today or yesterday and otherwise falling back to getShortTime; each public method returns an
 * empty string for 0 rather than formatting the epoch.
 */
package com.dorletix.android.dorletix.utils;

import com.dorletix.android.libshijiebang.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * TimeUtil 跟时间相关的 Util 类
 **/
public class TimeUtil {
    /**
     * 获取时间：今天 = 上午/下午 时:分，昨天 = 昨天 上午/下午 时:分，其他 = yy-MM-dd HH:mm
     */
    public static String getHalfTime(long time) {

        if (time == 0)
            return "";
        Date date = new Date(time);

        long nowTime = System.currentTimeMillis();
        Date now = new Date(nowTime);
        // Only results of 0 or 1 from TimeUtils.betweenTwoDate go on to the weekday checks; any
        // other value drops through to the absolute format.
        long betweenDay = TimeUtils.betweenTwoDate(now, date);
        if (betweenDay == 0 || betweenDay == 1) {// 今天或昨天
            if (date.getDay() == now.getDay()) {
                StringBuffer tBuffer = getTime(date);
                return tBuffer.toString();
            } else if ((now.getDay() - date.getDay() + 7) % 7 == 1) {
                StringBuffer tBuffer = getTime(date);
                return "昨天 " + tBuffer.toString();
            }
        }

        return getShortTime(time);
    }

    private static StringBuffer getTime(Date _date) {
        StringBuffer tBuffer;
        int hour = _date.getHours();
        tBuffer = new StringBuffer();

        // Hours 0 to 11 get the morning prefix; hours 12 to 23 get the afternoon prefix with 12
        // subtracted, so 15:30 reads 下午3:30.
        if (hour >= 0 && hour < 12) {
            tBuffer.append("上午");
        } else {
            hour -= 12;
            tBuffer.append("下午");
        }
        tBuffer.append(hour + ":" + _date.getMinutes());
        return tBuffer;
    }

    public static String getAllTime(long time) {
        if (time == 0)
            return "";
        Date date = new Date(time);
        // A new SimpleDateFormat is built on each call with the default time zone and locale, so
        // the output follows the device settings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String formatDate = format.format(date);
        return formatDate;
    }


    public static String getShortTime(long time) {
        if (time == 0)
            return "";
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm");
        String formatDate = format.format(date);
        return formatDate;
    }
}
