/*
 * Formats times for the message screens, handing the day-relative wording to StringUtil's vague
 * helpers and adding only the fixed watermark format.
 */
package com.evvalio.byod.portal.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the message screens show them, and the time text of the watermark.
 */
public class UtilDate {

    /** "yyyy-MM-dd HH:mm" (watermark time line). */
    public static String getTimeStr(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** Conversation list: the time today, "yesterday", else the date. */
    public static String getNewChatListTime(long time) {
        return StringUtil.dateToVagueStringToTimeDate(time);
    }

    /** Inside a conversation: the time today, else date and time. */
    public static String getNewChatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Both year and day-of-year must match to count as today. Any other time goes to
        // StringUtil, which gives yesterday plus time, "MM-dd HH:mm" within this year, or
        // "yyyy-MM-dd HH:mm" otherwise.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        }
        return StringUtil.dateToVagueStringToTime(time);
    }
}
