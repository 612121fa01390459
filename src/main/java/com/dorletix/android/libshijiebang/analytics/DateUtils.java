/*
 * Formats and parses dates and times with SimpleDateFormat, building a new formatter on each call
 * so no formatter is shared between calls or threads. Most helpers fall back instead of throwing:
 * null dates format as a single space, and empty or unparseable strings give null, 0, false or the
 * input itself. The later methods handle relative times, "HH:mm" clock times and numeric
 * comparison of date-times in a given time zone.
 */
package com.dorletix.android.libshijiebang.analytics;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

	private static String defaultDateFormat = "yyyy-MM-dd ";

	private static final long MILLIS_PER_MINUTE = 1000 * 60;
	private static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
	private static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

	public static String getDefaultFormat() {
		return defaultDateFormat;
	}

	public static String formatNow() {
		return formatDate(new Date());
	}

	public static String formatDate(Date date) {
		// A null date gives " " rather than null or an empty string.
		return (date == null ? " " : formatDate(date, getDefaultFormat()));
	}

	public static String formatDate(Date date, String format) {
		return (date == null ? " " : new SimpleDateFormat(format).format(date));
	}

	public static String formatMillis(long millis, String format) {
		return new SimpleDateFormat(format).format(new Date(millis));
	}

	/**
	 * 按默认格式转换成日期
	 */
	public static Date parseDate(String dateStr) throws ParseException {
		// Never actually throws despite the declaration, because the two-argument version catches
		// every parse error and returns null.
		return (TextUtils.isEmpty(dateStr) ? null : parseDate(dateStr, getDefaultFormat()));
	}

	/**
	 * 转换成日期
	 */
	public static Date parseDate(String dateStr, String format) {
		try {
			return TextUtils.isEmpty(dateStr) ? null : new SimpleDateFormat(format).parse(dateStr);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 月份增加num
	 */
	public static Date addMonths(Date date, int num) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.MONTH, num);
		return cal.getTime();
	}

	/**
	 * 计算一个月份天数
	 */
	public static String lastDayOfMonth(String year, String month) {
		// Example: year "2024", month "2" starts at February 1; adding one month gives March 1,
		// and subtracting one day gives February 29, so "29" is returned. Fixing the day to 1
		// keeps the month step from overflowing.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(year));
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
		// 转到下一个月
		cal.add(Calendar.MONTH, 1);
		// 减去一天
		cal.add(Calendar.DAY_OF_MONTH, -1);
        return String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 转换成日期
	 */
	public static Date parseDateParts(String year, String month, String day) throws ParseException {
		return DateUtils.parseDate(new StringBuilder().append(year).append("- ")
				.append((month.length() == 1 ? "0" + month : month))
				.append("- ").append((day.length() == 1 ? "0" + day : day))
				.toString(), "yyyy-MM-dd");
	}

	public static String formatOffsetFromNow(long offset) {
		return new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date(System
				.currentTimeMillis()+offset));
	}

	/**
	 * 转换成 xxxx.xx.xx 格式
	 */
	public static String formatDotDate(long millis){
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date(millis));
	}
	
	 @SuppressLint("SimpleDateFormat")
	public static Date parseDateTime(String dateTimeStr){
		 Date date = null;
	       try {
	            date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTimeStr);
	        } catch (ParseException e) {
	            System.out.println(e.getMessage());
	        }
		 return date;
	}
	 
	/**
	 * Example: a time 90 minutes ago is 5,400,000 ms, past the hour limit but under a day, so
	 * 5,400,000 / 3,600,000 = 1 and "1小时前" is returned.
	 */
	public static String formatRelativeTime(String createTime) {
		try {
			Date date = parseDate(createTime, "yyyy-MM-dd HH:mm:ss");
			long time = System.currentTimeMillis() - date.getTime();
			
			// Future times are returned unchanged.
			if (time < 0) {
				return createTime;
			}
			
			if (time < MILLIS_PER_MINUTE) {
				return "刚刚";
			}
			
			if (time < MILLIS_PER_HOUR) {
				return time / MILLIS_PER_MINUTE + "分钟前";
			}
			
			if (time < MILLIS_PER_DAY) {
				return time / MILLIS_PER_HOUR + "小时前";
			}
			
			return formatDate(date, "MM-dd");
			
		} catch (Exception e) {
			e.printStackTrace();
			return createTime;
		}
	}
	
	/**
	 * 毫秒数转换成时钟时间
	 */
	public static String formatClockTime(long millis, String timeZoneID) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		// An unknown zone ID makes TimeZone fall back to GMT.
		formatter.setTimeZone(TimeZone.getTimeZone(timeZoneID));
		try {
			String result = formatter.format(new Date(millis));
			Logger2.debug("111当前时间 = %s", result);
			return result;
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * 时钟时间转换成毫秒数
	 */
	public static long parseClockMillis(String timeStr) {
		
		// With only hours and minutes parsed, the date is January 1, 1970 in the default zone, so
		// the result is the time of day as an offset from the epoch; "01:30" under UTC gives
		// 5,400,000. Parse failures return 0.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		try {
			Date date = formatter.parse(timeStr);
			Logger2.debug("222当前时间 = %s", date);
			return date.getTime();
		} catch (Exception e) {
			return 0;
		}
	}
	
	public static long dateOffsetMillis(String dateStr, long offset) {
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
			date = formatter.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        // Adds offset to midnight of the parsed day in the default zone; an offset of 86,400,000
        // gives the next midnight outside DST changes.
        Date nextDate = new Date(date.getTime() + offset);
		return nextDate.getTime();
	}
	
	public static boolean isTimeReached(String targetClockTime, long currentMillis, String timeZoneID){
		if(TextUtils.isEmpty(targetClockTime)){
			return false;
		}
		
		long previous = 0;
		long next = 0;
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
		formatter.setTimeZone(TimeZone.getTimeZone(timeZoneID));
		
		try {
			// Both sides become plain digit strings and are compared as numbers, so the target
			// must use the same year, month, day, hour, minute layout. Example: 2024:03:05:14:30
			// becomes 202403051430 and target "2024:03:05:14:00" becomes 202403051400; the
			// difference of 30 is at least 0, so the result is true. A non-numeric target throws
			// and returns false.
			String currentClockTime = formatter.format(new Date(currentMillis)).replaceAll(":", "");
			targetClockTime = targetClockTime.replaceAll(":", "");
			
			next = Long.valueOf(targetClockTime);
			previous = Long.valueOf(currentClockTime);
			return (previous - next) >= 0;
			
		} catch (Exception e) {
		}
		
		return false;
	}
	
}
