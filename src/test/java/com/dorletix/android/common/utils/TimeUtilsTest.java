/*
 * Checks TimeUtils' clock-window and duration helpers against fixed instants built in the
 * Asia/Shanghai zone. isInTimeRangeInZone reads the HH:mm bounds in an explicit zone; windows
 * include their start, exclude their end and may wrap past midnight. The formatting tests pin the
 * minute-to-text output, and convertTimeZoneHourMinute turns a full date-time in one zone into
 * HH:mm in another.
 */
package com.dorletix.android.common.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeUtilsTest {

    private static final String SHANGHAI = "Asia/Shanghai";

    /**
     * Builds the epoch millis of a wall-clock time on one fixed day in Shanghai; clear() zeroes
     * seconds and milliseconds so each instant is exact.
     */
    private static long shanghai(int hour, int minute) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(SHANGHAI));
        c.clear();
        c.set(2024, Calendar.MARCH, 5, hour, minute, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void businessHoursIncludeTheStartAndExcludeTheEnd() {
        assertTrue(TimeUtils.isInTimeRange("10:00", "18:00", shanghai(10, 0)));
        assertTrue(TimeUtils.isInTimeRange("10:00", "18:00", shanghai(17, 59)));
        assertFalse(TimeUtils.isInTimeRange("10:00", "18:00", shanghai(18, 0)));
        assertFalse(TimeUtils.isInTimeRange("10:00", "18:00", shanghai(9, 59)));
    }

    @Test
    public void overnightHoursRunPastMidnight() {
        assertTrue(TimeUtils.isInTimeRangeInZone("22:00", "06:00", shanghai(23, 0), SHANGHAI));
        // the early hours belong to the window that began at 22:00 the evening before
        assertTrue(TimeUtils.isInTimeRangeInZone("22:00", "06:00", shanghai(1, 0), SHANGHAI));
        assertFalse(TimeUtils.isInTimeRangeInZone("22:00", "06:00", shanghai(6, 0), SHANGHAI));
        assertFalse(TimeUtils.isInTimeRangeInZone("22:00", "06:00", shanghai(12, 0), SHANGHAI));
    }

    @Test
    public void rangeIsReadInTheGivenZone() {
        // 12:00 in Shanghai is 04:00 in London
        long noonShanghai = shanghai(12, 0);
        assertTrue(TimeUtils.isInTimeRangeInZone("03:00", "05:00", noonShanghai, "Europe/London"));
        assertFalse(TimeUtils.isInTimeRangeInZone("11:00", "13:00", noonShanghai, "Europe/London"));
    }

    @Test
    public void emptyOrMalformedBoundsAreNeverInRange() {
        assertFalse(TimeUtils.isInTimeRange("", "18:00", shanghai(12, 0)));
        assertFalse(TimeUtils.isInTimeRange("10:00", null, shanghai(12, 0)));
        assertFalse(TimeUtils.isInTimeRange("10-00", "18:00", shanghai(12, 0)));
        // An hour of 25 is rejected outright rather than wrapped round to 01:00.
        assertFalse(TimeUtils.isInTimeRange("10:00", "25:00", shanghai(12, 0)));
    }

    @Test
    public void durationsPrintHoursWithOneDecimalOrMinutes() {
        // 690 minutes is 11.5 hours, printed with one decimal; 960 is a whole 16 hours, printed
        // with no decimal.
        assertEquals("11.5小时", TimeUtils.formatDurationCn(690));
        assertEquals("16小时", TimeUtils.formatDurationCn(960));
        // Below an hour the count is printed in minutes; zero gives an empty string.
        assertEquals("25分钟", TimeUtils.formatDurationCn(25));
        assertEquals("", TimeUtils.formatDurationCn(0));
        // formatMinutesCn instead splits into whole hours and leftover minutes: 90 gives 1 hour
        // and 30 minutes.
        assertEquals("1小时30分钟", TimeUtils.formatMinutesCn(90));
        assertEquals("", TimeUtils.formatMinutesString("abc"));
        assertEquals("11.5小时", TimeUtils.formatMinutesString("690"));
    }

    @Test
    public void hourMinuteConvertsBetweenZonesAndGivesEmptyOnBadInput() {
        // A winter noon in Shanghai, UTC+8, is 04:00 in London on UTC.
        assertEquals("04:00", TimeUtils.convertTimeZoneHourMinute("2016-01-01 12:00:00", SHANGHAI, "Europe/London"));
        assertEquals("04:00", TimeUtils.toShanghaiHourMinute("2016-01-01 12:00:00", "Europe/London"));
        // Input without the date part, or an empty zone id, gives an empty string.
        assertEquals("", TimeUtils.convertTimeZoneHourMinute("12:00", SHANGHAI, "Europe/London"));
        assertEquals("", TimeUtils.convertTimeZoneHourMinute("2016-01-01 12:00:00", "", "Europe/London"));
    }
}
