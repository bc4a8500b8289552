package com.lanratra.ibraceletplus.rayinview.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.lanratra.ibraceletplus.rayinview.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the charts, the sync and the labels. Offsets return the start (00:00) of a day,
 * of a week (weeks start on Sunday, as week[] is indexed by DAY_OF_WEEK - 1) or of a month.
 */
public class DateUtil {

    public static int[] week = {R.string.week_sun, R.string.week_mon, R.string.week_tue, R.string.week_wed,
            R.string.week_thu, R.string.week_fri, R.string.week_sat};
    public static int[] month = {R.string.month_jan, R.string.month_feb, R.string.month_mar, R.string.month_apr,
            R.string.month_may, R.string.month_jun, R.string.month_jul, R.string.month_aug, R.string.month_sep,
            R.string.month_oct, R.string.month_nov, R.string.month_dec};

    // getDateString's second selector: how many fields, from the year alone up to the seconds.
    private static final String[] FIELDS = {"yyyy", "yyyy-MM", "yyyy-MM-dd", "yyyy-MM-dd HH", "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd HH:mm:ss"};

    private static Calendar dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Start of the day that lies days after date (negative: before). */
    public static Date getDateOffset(Date date, int days) {
        Calendar c = dayStart(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** Start (Sunday 00:00) of the week that lies weeks after the week of date. */
    public static Date getWeekOffset(Date date, int weeks) {
        Calendar c = dayStart(date);
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK) + 7 * weeks);
        return c.getTime();
    }

    /** First day (00:00) of the month that lies months after the month of date. */
    public static Date getMonthOffset(Date date, int months) {
        Calendar c = dayStart(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    /** Calendar days from b to a: a - b, so a day before b gives -1. */
    public static int getOffset(Date a, Date b) {
        // Rounded, so a day of 23 or 25 hours (DST change) still counts as one.
        return (int) Math.round((dayStart(a).getTimeInMillis() - dayStart(b).getTimeInMillis()) / 86400000.0);
    }

    /** style 0 separates the date with '-', 1 with '/'; fields 0..5 run from the year to the seconds. */
    public static String getDateString(Date date, int style, int fields) {
        String pattern = FIELDS[fields];
        return format(date, style == 1 ? pattern.replace('-', '/') : pattern);
    }

    public static String getDateYM(Date date) {
        return getDateString(date, 0, 1);
    }

    public static String getDateYMD(Date date) {
        return getDateString(date, 0, 2);
    }

    public static String getDateYMDHM(Date date) {
        return getDateString(date, 0, 4);
    }

    public static String getDateYMDHMS(Date date) {
        return getDateString(date, 0, 5);
    }

    public static String getDateHM(Date date) {
        return format(date, "HH:mm");
    }

    /** Minutes as "HH:MM"; also takes a minute of the day (0..1439). */
    public static String getHM(int minutes) {
        return String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Short name of weekday i of a chart week (0 = Sunday). */
    public static String getWeekString(int i) {
        return DateFormatSymbols.getInstance().getShortWeekdays()[Calendar.SUNDAY + i];
    }

    /**
     * The watch's hour-format flag (1 = 24 h, 0 = 12 h) for the setting P_ENABLE_TIME_24:
     * 0 follows the phone, 1 is 12 h, 2 is 24 h.
     */
    public static int getHourFormat(Context context, int position) {
        boolean is24 = position == 0 ? DateFormat.is24HourFormat(context) : position == 2;
        return is24 ? 1 : 0;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
