/*
 * Finds, replaces or removes one schedule by id within a day's list read from
 * CacheUtil.getDaySchedule. The list is written back through CacheUtil.saveDaySchedule only when
 * it changed. A null or empty day list ends each method with no write.
 */
package com.evvalio.apps.calendar.android.util;

import android.content.Context;

import com.evvalio.apps.calendar.android.model.Schedule;

import java.util.Iterator;
import java.util.List;

public class ScheduleCacheUtil {

    /**
     * 查找指定的日程Schedule
     *
     * @param context 上下文信息
     * @param dateStr 日程日期
     * @param id      日程ID
     * @return 找到的日程，没有则返回null
     */
    public static Schedule findScheduleById(Context context, String dateStr, String id) {
        List<Schedule> scheduleList = CacheUtil.getDaySchedule(context, dateStr);
        if (null == scheduleList || scheduleList.isEmpty()) {
            return null;
        }
        for (int i = 0; i < scheduleList.size(); i++) {
            Schedule s = scheduleList.get(i);
            if (id.equals(s.getId())) {
                return s;
            }
        }
        return null;
    }

    /**
     * Only replaces an existing entry, the first with a matching id. A schedule not already in the
     * day's list is never added, and then nothing is saved.
     */
    public static void saveSchedule(Context context, String dateStr, Schedule schedule) {
        List<Schedule> scheduleList = CacheUtil.getDaySchedule(context, dateStr);
        if (null == scheduleList || scheduleList.isEmpty()) {
            return;
        }
        int index = -1;
        for (int i = 0; i < scheduleList.size(); i++) {
            Schedule s = scheduleList.get(i);
            if (schedule.getId().equals(s.getId())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            scheduleList.set(index, schedule);
            CacheUtil.saveDaySchedule(context, dateStr, scheduleList);
        }
    }

    /**
     * Removes every entry with the schedule's id, not just the first. The iterator is used so that
     * removing during the loop is allowed.
     */
    public static void deleteSchedule(Context context, String dateStr, Schedule schedule) {
        List<Schedule> scheduleList = CacheUtil.getDaySchedule(context, dateStr);
        if (null == scheduleList || scheduleList.isEmpty()) {
            return;
        }
        boolean isFind = false;
        Iterator<Schedule> iterator = scheduleList.iterator();
        while (iterator.hasNext()) {
            Schedule s = iterator.next();
            if (s.getId().equals(schedule.getId())) {
                iterator.remove();
                isFind = true;
            }
        }
        if (isFind) {
            CacheUtil.saveDaySchedule(context, dateStr, scheduleList);
        }
    }


}
