/*
 * Date helpers for a month grid built on java.util.Calendar. Callers pass months 1 to 12, and each
 * helper converts them to Calendar's 0-based months.
 */
package com.evvalio.apps.calendar.android.util;

import java.util.Calendar;

/**
 * Month-grid date maths of CustomDate; months are 1-12 (month 0 is the December before, 13 the
 * January after).
 */
public class DateUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the date set on the next line counts.
        c.clear();
        c.set(year, month - 1, 1);
        // The month is shifted to Calendar's 0-based form. For example, month 2 of a leap year
        // gives 29 and month 4 gives 30.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 0 for Sunday to 6 for Saturday. */
    public static int getWeekDayFromDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting one gives 0 to 6.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
