/*
 * Converts between date strings, Date and Calendar values and compares calendar days. Most methods
 * build a fresh SimpleDateFormat per call, using the default locale and time zone, so no formatter
 * is shared between threads. The string converters catch parse errors and fall back to the input
 * or the current time, while parse(String, String) passes them on to the caller. Day differences
 * come from the two-argument diff, which the three-argument diff builds on, and from
 * betweenTwoDate, which works on raw milliseconds instead.
 */
package com.dorletix.android.libshijiebang.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     *
     * @param source		源日期字符串
     * @param pattern		对应源日期字符串的格式
     * @return				日期 {@link java.util.Date}
     * @throws java.text.ParseException
     */
    public static Date parse(String source, String pattern) throws ParseException{
        // An empty or null source returns null instead of throwing, so callers must null-check the
        // result.
        if(TextUtils.isEmpty(source)){
            return null;
        }else{
            // A source that does not match pattern throws ParseException to the caller.
            return new SimpleDateFormat(pattern).parse(source);
        }
    }
    public static String parse(Date date, String pattern){
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String time2Date(String timeOri) {
        // This initial value is what comes back if any step below fails.
        String date = timeOri;
        try {
            //日期格式化
            Date parse = TimeUtils.parse(timeOri, "yyyy-MM-dd HH:mm:ss");
            // An empty timeOri yields null here, and the resulting NullPointerException is caught
            // below, leaving the input as the result.
            Logger2.e("date = %s", parse.toString());
            // Only the date part is kept, with dots, so a yyyy-MM-dd HH:mm:ss value becomes
            // yyyy.MM.dd.
            date = TimeUtils.parse(parse, "yyyy.MM.dd");
        } catch (Exception e) {

            e.printStackTrace();
        }
        return date;
    }

    public static String calender2String(SimpleDateFormat sdf,Calendar cal){
        return sdf.format(cal.getTime());
    }

    /**
     * 获取当天的Calendar，时分秒置为0
     * @return 当天零点的Calendar
     */
    public static Calendar getCurrCalender(){
        // Hour, minute and second are cleared, but milliseconds keep their current value, unlike
        // startOfDay.
        Calendar current=Calendar.getInstance();
        current.set(Calendar.HOUR_OF_DAY, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        return current;

    }

    public static Date getCurDate(){
        return getCurrCalender().getTime();
    }
    /**
     * 判断两个date是相同天
     * 忽略时分秒毫秒
     * @param preDate 判断前的时间
     * @param nextDate 判断后的时间
     * @return preData等于nexData ：true;反之false；
     */
    public static boolean isSample(Date preDate,Date nextDate){
        if(preDate==null||nextDate==null){
            throw new NullPointerException("date为空");
        }else{
            // The deprecated Date getters read fields in the default time zone; getYear is offset
            // from 1900, but the offset cancels in this comparison.
            return preDate.getYear()==nextDate.getYear()&&
                    preDate.getMonth()==nextDate.getMonth()&&
                    preDate.getDate()==nextDate.getDate();
        }
    }

    /**
     * 判断两个Calendar时间相差是指定的day数
     * 忽略时分秒毫秒
     * @param preDate 时间1
     * @param nextDate 时间2
     * @return
     */
    public static boolean diff(Calendar preDate,Calendar nextDate,int day){
        if(preDate==null||nextDate==null){
            throw new NullPointerException("date为空");
        }else{
            // preDate is passed as endday, so the difference is positive when preDate is the later
            // day; with preDate two days after nextDate and day 2, the result is true.
            Logger2.e("diff = %s", "" + diff(preDate, nextDate));
            // Calendar days between the two, year included, so Jan 1 against Dec 31 of the
            // previous year gives 1.
            return diff(preDate, nextDate)==day;
        }
    }
    /**
     * 计算两个Date相差的天数（按毫秒差整除一天）
     * @param preDate 时间1
     * @param nextDate 时间2
     * @return 相差的天数
     */
    public static long betweenTwoDate(Date preDate,Date nextDate){
        if(preDate==null||nextDate==null){
            throw new NullPointerException("date为空");
        }else{
            // Integer division truncates toward zero, so 36 hours apart gives 1 and minus 36 hours
            // gives -1; the result is positive when preDate is later and ignores calendar-day
            // boundaries.
            long diff = (preDate.getTime() - nextDate.getTime()) / (1000 * 60 * 60 * 24);
            return diff;
        }
    }
    /**
     * 判断nextDate是否在preDate之后
     * @param nextDate 要判断的时间
     * @param preDate 参照时间
     * @return nextDate在preData之后 ：true;反之false；
     */
    public static boolean later(Calendar nextDate,Calendar preDate){
        if(nextDate==null||preDate==null){
            throw new NullPointerException("date为空");
        }else{
            // The comparison is strict, so equal instants return false.
            return nextDate.after(preDate);
        }
    }


    @SuppressLint("SimpleDateFormat")
    public static Calendar string2Calendar(String dateStrs) {
        // Starts at the current time, which is what comes back if parsing fails.
        Calendar calendar = Calendar.getInstance();
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = sdf.parse(dateStrs);
            calendar.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;

    }

    @SuppressLint("SimpleDateFormat")
    public static String calendar2String(Calendar calendar) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }


    @SuppressLint("SimpleDateFormat")
    public static String date2String(Date date) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // A null date formats today instead.
        return sdf.format(date != null ? date : new Date());
    }


    @SuppressLint("SimpleDateFormat")
    public static Date string2Date(String date) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The current time is the fallback when date does not match yyyy-MM-dd.
        Date d = new Date(System.currentTimeMillis());
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static Calendar getDif(Calendar startDay, int doa_no) {
        // A new Calendar in the default zone receives each field of startDay, so startDay itself
        // is not changed.
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.set(Calendar.YEAR, startDay.get(Calendar.YEAR));
        newCalendar.set(Calendar.MONTH, startDay.get(Calendar.MONTH));
        newCalendar.set(Calendar.DAY_OF_MONTH, startDay.get(Calendar.DAY_OF_MONTH));
        newCalendar.set(Calendar.HOUR_OF_DAY, startDay.get(Calendar.HOUR_OF_DAY));
        newCalendar.set(Calendar.MINUTE, startDay.get(Calendar.MINUTE));
        newCalendar.set(Calendar.SECOND, startDay.get(Calendar.SECOND));
        newCalendar.set(Calendar.MILLISECOND, startDay.get(Calendar.MILLISECOND));
        // add rolls month and year over: one day past a month's last day lands on the next month's
        // first, and a negative doa_no moves back.
        newCalendar.add(Calendar.DAY_OF_MONTH, doa_no);
        return newCalendar;
    }

    /**
     * 忽略时间算差值
     *
     * @param endday
     * @param startday
     * @return
     */
    public static int diff(Calendar endday, Calendar startday) {
        int days;
        // Time of day is ignored. Across years, both are moved to midnight first,
        // so Dec 31 23:00 to Jan 1 01:00 gives 1. Positive when endday is later.
        if (startday.get(Calendar.YEAR) == endday.get(Calendar.YEAR)) {
            // Within one year, subtracting DAY_OF_YEAR is exact and skips the millisecond path.
            days = (endday.get(Calendar.DAY_OF_YEAR) - startday.get(Calendar.DAY_OF_YEAR));
        } else {
            long sl = startOfDay(startday).getTimeInMillis();
            long el = startOfDay(endday).getTimeInMillis();
            long diffMillis = el - sl;
            // Rounding rather than truncating keeps a 23- or 25-hour span across a daylight-saving
            // change counted as one day.
            days = (int) Math.round(diffMillis / (24d * 60 * 60 * 1000));
        }
        return days;
    }

    private static Calendar startOfDay(Calendar source) {
        // Works on a clone, so the caller's Calendar keeps its time of day.
        Calendar c = (Calendar) source.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

}
