/*
 * Keeps the calendar cache as JSON strings in one private SharedPreferences file. Each day's
 * schedules are stored under their own key, the reminder list under "remind" and the user id under
 * "uid". Readers parse on every call and return a new list, which is empty when the key is
 * missing. Writers serialize the whole list and apply it asynchronously. Writers are synchronized
 * on the class, so two saves never run at the same time.
 */
package com.evvalio.apps.calendar.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.evvalio.apps.calendar.android.model.RemindSchedule;
import com.evvalio.apps.calendar.android.model.Schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendar's local cache (SharedPreferences "calendar_cache", JSON): the schedules of each day
 * ("day_" + yyyy-MM-dd), the reminders to arm, and the user they belong to.
 */
public class CacheUtil {
    private static final String NAME = "calendar_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static List<Schedule> getDaySchedule(Context context, String day) {
        String json = prefs(context).getString("day_" + day, null);
        // The key is "day_" plus the given day string, so saving and reading must use exactly the
        // same day text. A day that was never saved gives an empty, modifiable list.
        return json == null ? new ArrayList<Schedule>() : new ArrayList<Schedule>(JSON.parseArray(json, Schedule.class));
    }

    public static synchronized void saveDaySchedule(Context context, String day, List<Schedule> schedules) {
        // The whole day list is replaced; nothing is merged with what was stored before. apply()
        // writes to disk later, but later reads in this process already see the new value.
        prefs(context).edit().putString("day_" + day, JSON.toJSONString(schedules)).apply();
    }

    public static List<RemindSchedule> getRemindSchedule(Context context) {
        String json = prefs(context).getString("remind", null);
        // Like the day lists, a missing key yields an empty ArrayList the caller may change
        // freely.
        return json == null ? new ArrayList<RemindSchedule>() : new ArrayList<RemindSchedule>(JSON.parseArray(json, RemindSchedule.class));
    }

    public static synchronized void saveRemindSchedule(Context context, List<RemindSchedule> schedules) {
        prefs(context).edit().putString("remind", JSON.toJSONString(schedules)).apply();
    }

    public static synchronized void clearCache(Context context) {
        // Removes every key in the file: all day lists, the reminders and the uid together.
        prefs(context).edit().clear().apply();
    }

    public static synchronized void saveUid(Context context, String uid) {
        prefs(context).edit().putString("uid", uid).apply();
    }
}
