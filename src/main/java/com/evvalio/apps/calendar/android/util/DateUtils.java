/*
 * Parses the server's schedule time strings and reformats parts of them for lists. Every public
 * reader goes through parse, which chooses its pattern by the string's length. part turns null or
 * unparsable input into "", and getMs reports such input as -1. All formatting uses the default
 * locale and time zone.
 */
package com.evvalio.apps.calendar.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The schedule times as the server writes them ("yyyy-MM-dd HH:mm:ss") and the parts the lists
 * show.
 */
public class DateUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private static String part(String time, String pattern) {
        Date d = parse(time);
        // A new SimpleDateFormat is made on every call because that class is not thread-safe.
        return d == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            // The pattern is chosen by length. Over 16 characters uses the full seconds pattern;
            // 11 to 16 characters uses the minutes pattern, so a 16-character "yyyy-MM-dd HH:mm"
            // value parses with minutes; 10 or fewer characters is read as a date only. Text that
            // does not match the chosen pattern yields null.
            return new SimpleDateFormat(time.length() > 16 ? FULL : time.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd",
                    Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The time in ms, or -1 when it does not parse. */
    public static long getMs(String time) {
        Date d = parse(time);
        return d == null ? -1 : d.getTime();
    }

    /** "yyyy-MM-dd" of tomorrow. */
    public static String getTomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        // Adding one day rolls over month and year ends, for example from a month's last day to
        // the 1st of the next month.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    public static String strToDay(String time) {
        return part(time, "yyyy-MM-dd");
    }

    public static String strToHour(String time) {
        return part(time, "HH:mm");
    }

    public static String strToMonthDay(String time) {
        return part(time, "MM-dd");
    }

    public static String getCurrentTime() {
        // Uses the same full pattern parse accepts, so the result can be read back by getMs.
        return new SimpleDateFormat(FULL, Locale.getDefault()).format(new Date());
    }
}
