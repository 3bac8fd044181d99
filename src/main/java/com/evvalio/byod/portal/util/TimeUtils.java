/*
 * Converts times to local day numbers and orders two date strings. parse tries the longest pattern
 * first and returns null when none fits, which compareTime treats as false.
 */
package com.evvalio.byod.portal.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helpers: the day number of a time (for grouping messages by day) and comparing two
 * "yyyy-MM-dd HH:mm" times.
 */
public class TimeUtils {

    /** Days since 1970-01-01 in the local time zone. */
    public static long millis2day(long millis) {
        long offset = TimeZone.getDefault().getOffset(millis);
        // Adding the zone offset first makes the day roll over at local midnight: at UTC+8, 16:00
        // UTC on 1970-01-01 gives (57600000 + 28800000) / 86400000 = 1.
        return (millis + offset) / (24L * 60 * 60 * 1000);
    }

    /** True when start is before end (both "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"). */
    public static boolean compareTime(String start, String end) {
        Date s = parse(start);
        Date e = parse(end);
        if (s == null || e == null) {
            return false;
        }
        // Equal times also give false.
        return s.before(e);
    }

    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        // The order matters because parse accepts a matching prefix: "yyyy-MM-dd" alone would
        // succeed on "2020-01-02 10:30" and drop the time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.getDefault());
                f.setLenient(false);
                return f.parse(text.trim());
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
