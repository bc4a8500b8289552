/*
 * Checks DateUtil's day, week and month offsets, its day counts, its labels and its formats, all
 * in the JVM default time zone. Dates come from at(), which builds them in that zone. One test
 * switches to Europe/Berlin, and restoreZone puts back the zone saved when the test instance was
 * made.
 */
package com.lanratra.ibraceletplus.rayinview.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilTest {
    /**
     * JUnit makes a new instance for each test, so this holds the zone in force before that test
     * ran.
     */
    private final TimeZone zone = TimeZone.getDefault();
    // Wednesday 14 February 2024, 15:30
    private final Date wed = at(2024, 2, 14, 15, 30);

    /**
     * m - 1 because GregorianCalendar counts months from 0; seconds and milliseconds are zero.
     */
    private static Date at(int y, int m, int d, int h, int min) {
        return new GregorianCalendar(y, m - 1, d, h, min).getTime();
    }

    @After
    public void restoreZone() {
        // Without this, the Berlin zone would stay the default for later tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    @Test
    public void offsetsStartAtTheDayWeekAndMonthBounds() {
        assertEquals(at(2024, 2, 14, 0, 0), DateUtil.getDateOffset(wed, 0));
        assertEquals(at(2024, 2, 13, 0, 0), DateUtil.getDateOffset(wed, -1));
        // Weeks start on Sunday: Wednesday 14 February snaps back to Sunday 11, and offset -1
        // gives 4 February.
        assertEquals(at(2024, 2, 11, 0, 0), DateUtil.getWeekOffset(wed, 0));
        assertEquals(at(2024, 2, 4, 0, 0), DateUtil.getWeekOffset(wed, -1));
        assertEquals(at(2024, 2, 1, 0, 0), DateUtil.getMonthOffset(wed, 0));
        // A negative month offset crosses the year: February 2024, minus 2, is 1 December 2023.
        assertEquals(at(2023, 12, 1, 0, 0), DateUtil.getMonthOffset(wed, -2));
    }

    @Test
    public void offsetCountsCalendarDaysAsTheChartsUseIt() {
        // DetailWalkActivity: the week's day offset from now, and the month's length as its bucket count
        Date weekStart = DateUtil.getWeekOffset(wed, 0);
        // getOffset(a, b) counts days from b to a, so Sunday 11 minus Wednesday 14 is -3.
        assertEquals(-3, DateUtil.getOffset(weekStart, wed));
        Date feb = DateUtil.getMonthOffset(wed, 0);
        // 1 March minus 1 February in the leap year 2024 is 29 days.
        assertEquals(29, DateUtil.getOffset(DateUtil.getMonthOffset(feb, 1), feb));
        // a month with a 23-hour day still has 31 days
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        Date march = at(2024, 3, 1, 0, 0);
        // On 31 March 2024 Berlin clocks skip an hour, so March holds 743 hours. 743 / 24 is
        // 30.96, which would truncate to 30; the count must still be 31.
        assertEquals(31, DateUtil.getOffset(DateUtil.getMonthOffset(march, 1), march));
    }

    @Test
    public void labelsAndFormats() {
        Context context = RuntimeEnvironment.getApplication();
        // DetailExActivity: week[] is indexed by DAY_OF_WEEK - 1, month[] by MONTH
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.getWeekOffset(wed, 0));
        // Sunday is DAY_OF_WEEK 1, so index 0 gives "Sun"; February is MONTH 1, giving "Feb".
        assertEquals("Sun", context.getString(DateUtil.week[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
        assertEquals("Feb", context.getString(DateUtil.month[calendar.get(Calendar.MONTH)]));
        // DetailHeartActivity parses (0,0) as the year; (1,4) is the last-sync time
        assertEquals(2024, Integer.parseInt(DateUtil.getDateString(wed, 0, 0)));
        assertEquals("2024/02/14 15:30", DateUtil.getDateString(wed, 1, 4));
        assertEquals("2024-02-14", DateUtil.getDateYMD(wed));
        // 75 minutes is 1 hour 15, zero-padded to "01:15".
        assertEquals("01:15", DateUtil.getHM(75));
        assertEquals(0, DateUtil.getHourFormat(context, 1));
        assertEquals(1, DateUtil.getHourFormat(context, 2));
    }
}
