/*
 * Parses, formats and compares dates and times, and throttles repeated clicks. Most methods build
 * a fresh SimpleDateFormat or Calendar per call, so results follow the device's default time zone
 * and locale unless a zone is set explicitly. The zone is set explicitly in nextMidnightMillis,
 * isInTimeRangeInZone, isPastTime and convertTimeZoneHourMinute. The hour-and-minute window checks
 * read wall-clock fields from a Calendar in the chosen zone and rebuild them as Joda DateTime
 * values to compare. isDoubleClick, isRapidClick and isRepeatClick share the static lastClickTime,
 * so a call to any one of them moves the reference time for the others.
 */
package com.dorletix.android.common.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * 时间工具类
 */
public class TimeUtils {
    /**
     * Output pattern used by convertTimeZoneHourMinute.
     */
    private static final String HOUR_MINUTE_PATTERN = "HH:mm";
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(HOUR_MINUTE_PATTERN);

    public static Date parseDate(String dateString, String pattern) throws ParseException {
        // Null or empty text gives null instead of a ParseException; other text that does not fit
        // pattern still throws.
        if (TextUtils.isEmpty(dateString))
            return null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.parse(dateString);
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    public static String toDotDate(String date){
        try {
            // Text in the form yyyy-MM-dd HH:mm:ss becomes yyyy.MM.dd. Any failure, including null
            // or empty input, is caught and the input is returned unchanged.
            Date date1 = parseDate(date, "yyyy-MM-dd HH:mm:ss");
            Logger2.debug("date = %s",date1);
            return TimeUtils.formatDate(date1, "yyyy.MM.dd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatCalendar(SimpleDateFormat format, Calendar calendar) {
        return format.format(calendar.getTime());
    }

    public static Calendar todayStart() {
        Calendar cal = Calendar.getInstance();
        // Hour, minute and second are cleared, but the millisecond field keeps its current value,
        // so the result is local midnight plus up to 999 ms.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal;
    }

    public static Date todayStartDate() {
        return todayStart().getTime();
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new NullPointerException("date为空");
        }
        // The deprecated Date getters read year, month and day in the default zone; time of day is
        // ignored.
        return (date1.getYear() == date2.getYear())
                && (date1.getMonth() == date2.getMonth())
                && (date1.getDate() == date2.getDate());
    }

    public static boolean isDayDiff(Calendar cal1, Calendar cal2,int diff) {
        if (cal1 == null || cal2 == null) {
            throw new NullPointerException("date为空");
        }
        Logger2.debug("time diff = %s",""+(cal1
                .get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR)));
        // Only DAY_OF_YEAR numbers are subtracted and the year is ignored. Day 64 against day 63
        // gives 1, but day 1 against day 365 of the year before gives -364.
        return (cal1.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR))== diff;
    }

    public static long daysBetween(Date beforeDate, Date afterDate) {
        if (beforeDate == null || afterDate == null) {
            throw new NullPointerException("date为空");
        }
        // The result is positive when beforeDate is the later instant, and the division truncates
        // toward zero, so 36 hours gives 1 and 23 hours gives 0.
        long between = (beforeDate.getTime() - afterDate.getTime())
                / (1000 * 3600 * 24);
        return between;
    }

    ;

    public static boolean isAfter(Calendar today, Calendar target) {
        if (today == null || target == null) {
            throw new NullPointerException("date为空");
        }
        // True only when today's instant is strictly later than target's.
        return today.after(target);

    }

    ;

    /**
     * 解析给定日期
     *
     * @param dateStr 日期字符串 格式为  2014-09-01
     * @return 解析失败，则返回当前时间
     */
    @SuppressLint("SimpleDateFormat")
    public static Calendar parseCalendar(String dateStr) {
        // getInstance starts at the current instant, which is what is returned if parsing fails,
        // including for null text.
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(sdf.parse(dateStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static Calendar parseCalendarWithPattern(String dateStr, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            // A malformed pattern throws IllegalArgumentException here; it is caught as well,
            // leaving the current time.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            calendar.setTime(sdf.parse(dateStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }


    @SuppressLint("SimpleDateFormat")
    public static String formatYmd(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    public static Calendar now() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar;
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseYmd(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The current time is the fallback returned when dateStr cannot be parsed.
        Date date = new Date(System.currentTimeMillis());
        try {
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 添加指定天数
     *
     * @param source
     * @param days
     * @return
     */
    public static Calendar addDays(Calendar source, int days) {
        // A new default-zone Calendar receives source's fields from year to millisecond, so source
        // itself is not changed. add then rolls over month and year ends, so the last day of a
        // month plus 1 gives the first of the next.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, source.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, source.get(Calendar.MONTH));
        cal.set(Calendar.DATE, source.get(Calendar.DATE));
        cal.set(Calendar.HOUR_OF_DAY, source.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, source.get(Calendar.MINUTE));
        cal.set(Calendar.SECOND, source.get(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, source.get(Calendar.MILLISECOND));
        cal.add(Calendar.DATE, days);
        return cal;
    }

    /**
     * 仅保留年月日
     *
     * @param source
     * @return
     */
    public static Calendar dateOnly(Calendar source) {
        // Only year, month and day are copied; hour, minute, second and millisecond keep the
        // values from the moment of the call.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, source.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, source.get(Calendar.MONTH));
        cal.set(Calendar.DATE, source.get(Calendar.DATE));
        return cal;
    }

    public static int dayDiffCalendar(Calendar start, Calendar end) {
        // The result is start minus end, positive when start is later. Within one year,
        // DAY_OF_YEAR numbers are subtracted and time of day is ignored. Across years, the
        // millisecond gap is truncated: start at 00:00 on day 2 and end at 12:00 on the last day
        // of the year before are 36 hours apart, giving 1.
        if (end.get(Calendar.YEAR) == start.get(Calendar.YEAR)) {
            return start.get(Calendar.DAY_OF_YEAR) - end.get(Calendar.DAY_OF_YEAR);
        } else {
            long ms1 = end.getTimeInMillis();
            long ms2 = start.getTimeInMillis();
            long ms = (ms2 - ms1);
            return (int) (ms / (24 * 60 * 60 * 1000));
        }
    }

    /**
     * 格式化日期成 2012-04-24 18:46:10
     */
    public static String formatDateTime(final long time) {
        // The pattern puts a line break between the date and the HH:mm:ss part.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd \nHH:mm:ss");
        return dateFormat.format(new Date(time));
    }

    public static Calendar calendarOf(final long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    public static String formatTimeOfDay(long millis) {
        // Subtracting the raw offset cancels the shift the formatter adds in the default zone, so
        // millis is shown as a time since midnight, assuming the zone's offset near 1970 equals
        // its raw offset. For example, 3,723,000 gives "01:02:03", and 90,000,000 (25 hours) wraps
        // to "01:00:00".
        millis = millis - TimeZone.getDefault().getRawOffset();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String result = dateFormat.format(Long.valueOf(millis)).toString();
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long left = seconds % 3600;
        long minutes = left / 60;
        left = left % 60;
        seconds = left;
        return result;
    }

    /**
     * 格式化时间
     * 1、今天，显示“H:mm”
     * 2、昨天，显示“昨天 H:mm”
     * 3、更早，显示“yy-MM-dd HH:mm”
     *
     * @param dateTime 时间戳
     */
    public static String formatRelative(final long dateTime) {
        if (dateTime == 0)
            return "";
        Date date = new Date(dateTime);
        Date nowDate = new Date(System.currentTimeMillis());
        // daysBetween(now, date) is positive for past times and truncated, so 0 or 1 covers
        // anything from under a day ahead to under two days back.
        long deltaDay = daysBetween(nowDate, date);
        //今天 or 昨天
        if (deltaDay == 0 || deltaDay == 1) {
            // Weekday numbers pick the label. With now on Wednesday 10:00, Tuesday 23:00 is 11
            // hours back with weekday gap 1, giving "昨天 23:00". Monday 20:00 is 38 hours back with
            // gap 2 and falls through to formatShortDateTime.
            if (date.getDay() == nowDate.getDay()) {
                return formatHourMinute(date).toString();
            } else if ((nowDate.getDay() - date.getDay() + 7) % 7 == 1) {
                return "昨天 " + formatHourMinute(date).toString();
            }
        }
        return formatShortDateTime(dateTime);
    }

    private static StringBuffer formatHourMinute(final Date dateTime) {
        int hh = dateTime.getHours();
        int mm = dateTime.getMinutes();
        // Hours are not zero-padded but minutes are, giving for example 9:05 and 21:30.
        return new StringBuffer().append(hh + ":" + (mm > 9 ? mm : "0" + mm));
    }

    public static String formatFull(final long dateTime) {
        if (dateTime == 0)
            return "";
        Date date = new Date(dateTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    public static String formatSmart(final long dateTime) {
        if (dateTime == 0)
            return "";
        // "a" adds the locale's AM/PM marker, "hh" is a 12-hour clock, and EEEE is the locale's
        // weekday name. Today is tested before the week, and anything else gets the full date.
        if (isToday(dateTime)) {
            Date date = new Date(dateTime);
            SimpleDateFormat sdf = new SimpleDateFormat("ahh:mm");
            return sdf.format(date);
        } else if (isSameWeek(dateTime)) {
            Date date = new Date(dateTime);
            SimpleDateFormat sdfWeek = new SimpleDateFormat("EEEE");
            SimpleDateFormat sdfa = new SimpleDateFormat("ahh:mm");
            return sdfWeek.format(date) + " " + sdfa.format(date);
        } else {
            Date date = new Date(dateTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ahh:mm");
            return sdf.format(date);
        }
    }

    public static String formatMinute(final long dateTime){
        if (dateTime == 0)
            return "";
        Date date = new Date(dateTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    public static String nowHhmmss() {
        Date date = new Date();
        // There are no separators, so 08:30:05 gives "083005".
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
        return sdf.format(date);
    }

    /**
     * 短格式时间, 格式为 "yy-MM-dd HH:mm"
     */
    public static String formatShortDateTime(final long dateTime) {
        if (dateTime == 0)
            return "";

        Date date = new Date(dateTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
        return dateFormat.format(date);
    }


    /**
     * 判断按钮是否重复点击
     *
     * @return boolean
     */
    private static long lastClickTime = 0;

    /**
     * Returns true when less than 1000 ms have passed since the last accepted click. A rejected
     * call does not move lastClickTime, so clicks at 0, 600 and 1100 ms give false, true and
     * false.
     */
    public static boolean isDoubleClick() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
            return flag;
        }
        lastClickTime = currentTime;
        flag = false;
        return flag;
    }

    /**
     * 判断按钮是否重复点击
     *
     * @param maxDuration 最大点击时间间隔
     * @return boolean
     */
    public static boolean isRapidClick(int maxDuration) {
        // Same rule as isDoubleClick with maxDuration ms as the gap; a maxDuration of zero or less
        // never reports a rapid click.
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < maxDuration) {
            return flag;
        }
        lastClickTime = currentTime;
        flag = false;
        return flag;
    }


    /**
     * 通过缓存最后点击的view，判断是否重复点击
     */
    private static View lastClickView;

    /**
     * A click is a repeat only if v equals the last accepted view and fewer than gapTime ms have
     * passed; a click on another view is accepted and becomes the new reference. The static
     * lastClickView keeps the last accepted view referenced until another replaces it.
     */
    public static boolean isRepeatClick(View v, int gapTime) {
        long currentTime = System.currentTimeMillis();
        if (v.equals(lastClickView)) {
            if ((currentTime - lastClickTime) < gapTime) {
                return true;
            }
        }
        lastClickTime = currentTime;
        lastClickView = v;
        return false;
    }


    /**
     * 根据min格式化车程
     *
     * @param minutes
     * @return
     */
    public static String formatMinutesCn(int minutes) {
        StringBuilder builder = new StringBuilder();
        int hour = minutes / 60;
        int min = minutes % 60;
        // 125 gives "2小时5分钟", 60 gives "1小时", and 0 gives an empty string.
        builder.append(hour == 0 ? "" : hour + "小时")
                .append(min == 0 ? "" : min + "分钟");
        return builder.toString();
    }
    /**
     * 根据相加的总分钟 格式化车程
     *
     * @param mins
     * @return
     */
    public static String formatMinutesString(String mins) {
        try {
            int minutes = Integer.parseInt(mins);
            // Text that Integer.parseInt rejects, including null, yields an empty string; valid
            // numbers go through formatDurationCn, not formatMinutesCn.
            return formatDurationCn(minutes);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 将分钟转化为车程
     *
     * @param minutes 分钟
     * @return 车程，如：11.5小时，16小时，25分钟
     */
    public static String formatDurationCn(int minutes) {
        StringBuilder builder = new StringBuilder();
        int hour = minutes / 60;
        int min = minutes % 60;
        float tempMin = min / 60f;
        // Under an hour, 25 gives "25分钟", and 960 gives "16小时". Any leftover minutes take the
        // middle branch, rounded to one decimal, so 690 gives "11.5小时", 65 gives "1.1小时", and 61
        // gives "1.0小时".
        if (hour == 0) {
            builder.append(min == 0 ? "" : min + "分钟");
        } else if (tempMin > 0) {
            builder.append(new DecimalFormat("#.0").format(hour + tempMin));
            builder.append("小时");
        } else {
            builder.append(hour);
            builder.append("小时");
        }
        return builder.toString();
    }

    //计算下一个0点(GMT+8)的时间戳
    public static long nextMidnightMillis(){
        long nowMillis = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Changing the zone after setting the time keeps the instant, so the fields set next give
        // midnight of the current day in GMT+8.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long targetTimeInMillis = c.getTimeInMillis();
        // That midnight is normally already past, so one day is added; only a call at exactly that
        // millisecond returns the same instant.
        if (nowMillis > targetTimeInMillis) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            targetTimeInMillis = c.getTimeInMillis();
        }
        Logger2.debug("%s","next time is "+new Date(targetTimeInMillis));
        return targetTimeInMillis;
    }

    //格式化日期
    public static String normalizeDate(String input){
        // The deprecated Date(String) constructor parses the text and throws
        // IllegalArgumentException for text it cannot read; output is yyyy-MM-dd in the default
        // zone.
        Date date = new Date(input);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date).toString();
    }

    /**
     * 判断给定的时间戳(毫秒)是否是当前周
     *
     * @param dateTime
     * @return
     */
    public static boolean isSameWeek(final long dateTime) {
        // WEEK_OF_YEAR numbers are compared, with the week start taken from the default
        // locale, and the instants must lie within a few days of each other.
        Calendar calendar = Calendar.getInstance();
        long nowMillis = calendar.getTimeInMillis();
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        calendar.setTime(new Date(dateTime));
        int dateWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        // 8L * 24 * 3600 * 1000 is 691,200,000 ms, which rejects a timestamp carrying the same
        // week number in another year; future timestamps in the current week also count.
        if (dateWeek == currentWeek && Math.abs(nowMillis - dateTime) < 8L * 24 * 3600 * 1000) {
            return true;
        }
        return false;
    }

    public static boolean isToday(final long dateTime) {
        return isSameByPattern(dateTime, "yyyy-MM-dd");
    }

    public static boolean isSameMonth(final long dateTime){
        return  isSameByPattern(dateTime,"yyyy-MM");
    }

    private static boolean isSameByPattern(final long dateTime,final  String pattern){
        Date chatDate = new Date(dateTime);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Both instants are formatted in the default zone and the texts compared, so "yyyy-MM-dd"
        // tests the same calendar day and "yyyy-MM" the same month, future times included.
        String chatDateTime = sdf.format(chatDate);
        Date now = new Date();
        String nowDateTime = sdf.format(now);
        if(chatDateTime.equals(nowDateTime)){
            return true;
        }
        return false;
    }

    /**
     * 判断当前时间是否在指定时间段内,使用"Asia/Shanghai"时区
     * @param beginHourMinute 起始时间,格式:10:00
     * @param endHourMinute 结束时间,格式:18:00
     * @param currentTimeMillis 当前时间
     * @return
     */
    public static boolean isInTimeRange(String beginHourMinute, String endHourMinute,
                                        long currentTimeMillis) {
        return isInTimeRangeInZone(beginHourMinute,endHourMinute,currentTimeMillis,"Asia/Shanghai");
    }

    /**
     * 判断当前时间是否在指定时间段内
     * @param beginHourMinute 起始时间,格式:10:00
     * @param endHourMinute 结束时间,格式:18:00
     * @param currentTimeMillis 当前时间
     * @param zoneId 时区 例如: "Asia/Shanghai",为空时使用默认时区
     * @return
     */
    public static boolean isInTimeRangeInZone(String beginHourMinute, String endHourMinute,
                                              long currentTimeMillis,String zoneId) {
        if(TextUtils.isEmpty(beginHourMinute))
            return false;
        if(TextUtils.isEmpty(endHourMinute))
            return false;
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.setTimeInMillis(currentTimeMillis);
        // An empty zoneId leaves the device's default zone; the fields read below are wall-clock
        // values in the chosen zone.
        if(!TextUtils.isEmpty(zoneId)){
            calendarToday.setTimeZone(TimeZone.getTimeZone(zoneId));
        }
        int year = calendarToday.get(Calendar.YEAR);
        int month = calendarToday.get(Calendar.MONTH)+1;
        int day = calendarToday.get(Calendar.DAY_OF_MONTH);
        int hour = calendarToday.get(Calendar.HOUR_OF_DAY);
        int min = calendarToday.get(Calendar.MINUTE);
        int second = calendarToday.get(Calendar.SECOND);
        try {
            String[] beginArray = beginHourMinute.split(":");
            String[] endArray = endHourMinute.split(":");


            // The DateTime values use Joda's default zone but hold only the fields read above, so
            // the comparison is on wall-clock time in zoneId. Both bounds reuse the current
            // second, and Interval includes its start and excludes its end, so with "10:00" to
            // "18:00", 10:00:30 is inside and 18:00:30 is not. Non-numeric parts, a missing ':' or
            // an out-of-range hour throw and end in false.
            DateTime beginTime = new DateTime(year, month, day, Integer.valueOf(beginArray[0]), Integer
                    .valueOf(beginArray[1]), second);
            DateTime endTime = new DateTime(year, month, day, Integer.valueOf(endArray[0]),
                    Integer.valueOf(endArray[1]), second);
            if(beginTime.compareTo(endTime)>0){ //如果开始时间比结束时间晚,那么时间段跨过零点
                Logger2.error("TimeUtils 开始大于的结束的,就是统计一下:" + beginHourMinute + " : " + endHourMinute);
                // For "22:00"–"06:00" the window runs past midnight: before 06:00 it is the one
                // that began yesterday at 22:00, so 01:00 is inside; later it ends tomorrow 06:00.
                if (hour * 60 + min < endTime.getMinuteOfDay()) {
                    beginTime = beginTime.minusDays(1);
                } else {
                    endTime = endTime.plusDays(1);
                }
            }
            DateTime currentTime = new DateTime(year, month, day, hour, min, second);
            Logger2.error("timeUtils start = " + beginTime.toString()+"....end = "+endTime.toString());
            // Equal begin and end give an empty interval, so the result is false.
            return new Interval(beginTime, endTime).contains(currentTime);
        } catch (Exception e) {
            // 时间格式不合法
        }
        return false;
    }

    /**
     * 判断当前时间是否迟于某个时间
     * @param pastHourMinute
     * @param currentTimeMillis
     * @param zoneId 时区
     * @return
     */
    public static boolean isPastTime(String pastHourMinute, long currentTimeMillis,String zoneId) {

        if(TextUtils.isEmpty(pastHourMinute))
            return false;
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.setTimeInMillis(currentTimeMillis);
        if(!TextUtils.isEmpty(zoneId)){
            calendarToday.setTimeZone(TimeZone.getTimeZone(zoneId));
        }
        int year = calendarToday.get(Calendar.YEAR);
        int month = calendarToday.get(Calendar.MONTH)+1;
        int day = calendarToday.get(Calendar.DAY_OF_MONTH);
        int hour = calendarToday.get(Calendar.HOUR_OF_DAY);
        int min = calendarToday.get(Calendar.MINUTE);
        int second = calendarToday.get(Calendar.SECOND);
        String[] pastArray = pastHourMinute.split(":");
        // Unlike isInTimeRangeInZone there is no try here, so a malformed pastHourMinute throws to
        // the caller.
        DateTime pastTime = new DateTime(year, month, day, Integer.valueOf(pastArray[0]), Integer
                .valueOf(pastArray[1]), second);
        DateTime currentTime = new DateTime(year, month, day, hour, min, second);
        // The current second is reused, so with "18:00" the result is false through 18:00:59 and
        // true from 18:01:00.
        return currentTime.compareTo(pastTime) > 0 ? true : false;
    }


    //上海转到目标时区
    public static String toShanghaiHourMinute(final String time, final String toId){
        // time must be a full yyyy-MM-dd HH:mm:ss value read as Shanghai time; only HH:mm in toId
        // is returned.
        return convertTimeZoneHourMinute(time,"Asia/Shanghai",toId);
    }

    public static String convertTimeZoneHourMinute(final String time, final String fromTimeZoneId, final String toTimeZoneId){
        if (fromTimeZoneId == null || "".equals(fromTimeZoneId)
                ||toTimeZoneId==null|| "".equals(toTimeZoneId)
                ||time==null || "".equals(time))
            return "";
        try{
            SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            fromFormat.setTimeZone(TimeZone.getTimeZone(fromTimeZoneId));
            // The text is read in the source zone and formatted in the target zone, so 08:00:00 in
            // Asia/Shanghai gives "00:00" for UTC; any failure gives an empty string.
            Date from = fromFormat.parse(time);
            SimpleDateFormat to = new SimpleDateFormat(HOUR_MINUTE_PATTERN);
            to.setTimeZone(TimeZone.getTimeZone(toTimeZoneId));
            return to.format(from);

        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static Calendar toCalendar(String dateStr) {
        return parseCalendar(dateStr);
    }

    public static boolean isInRange(String beginHourMinute, String endHourMinute, long currentTimeMillis) {
        // Uses the Asia/Shanghai zone through isInTimeRange.
        return isInTimeRange(beginHourMinute, endHourMinute, currentTimeMillis);
    }

    public static boolean isInBusinessHours(String beginHourMinute, String endHourMinute,
                                            long currentTimeMillis, String zoneId) {
        return isInTimeRangeInZone(beginHourMinute, endHourMinute, currentTimeMillis, zoneId);
    }
}
