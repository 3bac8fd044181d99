/*
 * Keeps the AlarmManager reminder alarms in step with the cached RemindSchedule list while running
 * as a foreground service. Each start first refreshes PlatformInfo, then acts on the "status"
 * extra: 1 arms every cached schedule plus a re-check at 05:00 tomorrow, 2 arms a re-check in one
 * hour, 4 and 5 replace one schedule's alarm, and 6 removes it. A re-check goes to ClockReceiver,
 * which restarts RemindService, which starts this service again with status 1 or 2, so the cycle
 * repeats.
 */
package com.evvalio.apps.calendar.android.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evvalio.apps.calendar.android.model.AlarmBean;
import com.evvalio.apps.calendar.android.model.RemindSchedule;
import com.evvalio.apps.calendar.android.receiver.AlarmReceiver;
import com.evvalio.apps.calendar.android.receiver.ClockReceiver;
import com.evvalio.apps.calendar.android.util.CacheUtil;
import com.evvalio.apps.calendar.android.util.DateUtils;
import com.evvalio.apps.calendar.android.util.PlatformInfo;
import com.evvalio.byod.portal.util.PortalEnv;

import java.util.ArrayList;

/**
 * 用于绑定日程提醒的闹钟
 */

public class ClockService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Arms one reminder alarm and appends the schedule to the cached list; callers run
     * cancelScheduleNotify first so the cache does not gain a second entry for the same id.
     */
    private void addScheduleNotify(RemindSchedule schedule) {
        ArrayList<RemindSchedule> schedules = (ArrayList<RemindSchedule>) CacheUtil.getRemindSchedule(this);
        Intent i = new Intent(this, AlarmReceiver.class);
        AlarmManager am = ((AlarmManager) getSystemService(Service.ALARM_SERVICE));
        long mills = DateUtils.getMs(schedule.getBeginTime());
        AlarmBean bean = new AlarmBean();
        bean.setId(schedule.getId());
        bean.setTitle(schedule.getTitle());
        // The new AlarmBean's serid is stored on the schedule, so a later cancel can rebuild the
        // same PendingIntent and notification id from the cache.
        schedule.setSerid(bean.serid);
        i.putExtra("intent.extra.alarm", (Parcelable) bean);
        i.setAction("com.evvalio.apps.calendar.android.receiver.AlarmReceiver.broadcast.ACTION");
        PendingIntent pi = PendingIntent.getBroadcast(this, bean.serid, i, PendingIntent.FLAG_UPDATE_CURRENT);
        if (mills >= 0) {
            // Type 0 is RTC_WAKEUP, so the time is wall-clock milliseconds and wakes the device.
            // For example, a 10:00 start with remindTime 900000 fires at 09:45. A negative mills
            // skips the alarm, but the schedule is still cached.
            am.set(0, (mills - (long) schedule.getRemindTime()), pi);
        }
        if (schedules == null) {
            schedules = new ArrayList<>();
        }
        schedules.add(schedule);
        CacheUtil.saveRemindSchedule(this, schedules);
    }

    /**
     * Finds cached entries with the same id, cancels their alarm and any notification already
     * shown, and removes the entry from the cache.
     */
    private void cancelScheduleNotify(RemindSchedule schedule) {
        ArrayList<RemindSchedule> schedules = (ArrayList<RemindSchedule>) CacheUtil.getRemindSchedule(this);
        if (schedules != null && schedules.size() > 0) {
            int flag = -1;
            NotificationManager nm = getNotificationManager(this);
            for (int i = 0; i < schedules.size(); i++) {
                RemindSchedule remindSchedule = schedules.get(i);
                if (schedule.getId().equals(remindSchedule.getId())) {
                    Intent intent = new Intent(this, AlarmReceiver.class);
                    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                    intent.setAction("com.evvalio.apps.calendar.android.receiver.AlarmReceiver.broadcast.ACTION");
                    // Matching a PendingIntent ignores extras, so the same serid, action and
                    // receiver class are enough to reach the alarm armed earlier without
                    // rebuilding the AlarmBean.
                    PendingIntent pi = PendingIntent.getBroadcast(this, remindSchedule.getSerid(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    am.cancel(pi);
                    nm.cancel(remindSchedule.getSerid());
                    flag = i;
                }
            }
            // Only the index of the last match is removed from the list.
            if (flag >= 0)
                schedules.remove(flag);
        }
        CacheUtil.saveRemindSchedule(this, schedules);
    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Arms a reminder for every schedule in the list that RemindService cached, and saves that
     * list again with each schedule's new serid.
     */
    private void updataNotify(ArrayList<RemindSchedule> newSchedules) {
        if (newSchedules != null && newSchedules.size() > 0) {
            for (int i = 0; i < newSchedules.size(); i++) {
                Intent intent = new Intent(this, AlarmReceiver.class);
                AlarmManager am = ((AlarmManager) getSystemService(Service.ALARM_SERVICE));
                RemindSchedule remindSchedule = newSchedules.get(i);
                long mills = DateUtils.getMs(remindSchedule.getBeginTime());
                AlarmBean bean = new AlarmBean();
                bean.setId(remindSchedule.getId());
                bean.setTitle(remindSchedule.getTitle());
                // The same serid handoff as in addScheduleNotify; the save below writes these
                // serids to the cache so RemindService can cancel the alarms on its next refresh.
                newSchedules.get(i).setSerid(bean.serid);
                intent.putExtra("intent.extra.alarm", (Parcelable) bean);
                intent.setAction("com.evvalio.apps.calendar.android.receiver.AlarmReceiver.broadcast.ACTION");
                PendingIntent pi = PendingIntent.getBroadcast(this, bean.serid, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                if (mills >= 0) {
                    am.set(0, (mills - (long) remindSchedule.getRemindTime()), pi);
                }
                CacheUtil.saveRemindSchedule(this, newSchedules);
            }
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A session id from PortalEnv wins over the token extra; when neither is present,
        // PlatformInfo keeps its earlier domain and token.
        if (!TextUtils.isEmpty(PortalEnv.getInstance().getSid())) {
            PlatformInfo.getInstance().setData(PortalEnv.getInstance().getDomain(getApplicationContext()), PortalEnv.getInstance().getSid());
        } else if (intent != null && intent.hasExtra("token")) {
            PlatformInfo.getInstance().setData(PortalEnv.getInstance().getDomain(getApplicationContext()), intent.getStringExtra("token"));
        }


        if (intent != null)
            PlatformInfo.getInstance().setUid(intent.getStringExtra("uid"));


        if (intent != null && intent.hasExtra("secretKey")) {
            PlatformInfo.getInstance().setSecretKey(intent.getStringExtra("secretKey"));
        } else {
            // Without a secretKey extra, the stored key is cleared instead of kept.
            PlatformInfo.getInstance().setSecretKey("");
        }


        Notification notice = AlarmReceiver.builder(this).build();
        notice.flags |= Notification.FLAG_ONGOING_EVENT;
        notice.flags |= Notification.FLAG_NO_CLEAR;
        notice.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        startForeground(1, notice);

        ArrayList<RemindSchedule> schedules = (ArrayList<RemindSchedule>) CacheUtil.getRemindSchedule(this);

        // With no intent or no status extra, the start ends after the refresh and the foreground
        // notice, and no alarm changes.
        if (intent != null && intent.hasExtra("status")) {
            int status = intent.getIntExtra("status", -1);

            if (status == 1) { //查询到日程提醒 ，添加闹钟

                updataNotify(schedules);

                AlarmManager am = ((AlarmManager) getSystemService(Service.ALARM_SERVICE));

                Intent i = new Intent(this, ClockReceiver.class);
                i.setAction("com.evvalio.apps.calendar.android.receiver.ClockReceiver.Remind.ACTION");
                i.putExtra("domain", PlatformInfo.getInstance().getDomain());
                i.putExtra("token", PlatformInfo.getInstance().getToken());
                i.putExtra("uid", PlatformInfo.getInstance().getUid());
                i.putExtra("secretKey", PlatformInfo.getInstance().getSecretKey());

                // Request code 1, with the same action and receiver, is shared with the status 2
                // branch, so whichever branch runs last replaces the pending re-check rather than
                // adding another.
                PendingIntent pi = PendingIntent.getBroadcast(this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);

                // Built as a date-time string and then turned into milliseconds, so the next query
                // runs at 05:00 on the following day.
                String tomorrow = DateUtils.getTomorrow() + " 05:00:00";

                long mills = DateUtils.getMs(tomorrow);

                am.set(0, mills, pi);
            } else if (status == 2) { // 查询不到日程提醒
                AlarmManager am = ((AlarmManager) getSystemService(Service.ALARM_SERVICE));
                Intent i = new Intent(this, ClockReceiver.class);
                i.setAction("com.evvalio.apps.calendar.android.receiver.ClockReceiver.Remind.ACTION");
                i.putExtra("domain", PlatformInfo.getInstance().getDomain());
                i.putExtra("token", PlatformInfo.getInstance().getToken());
                i.putExtra("uid", PlatformInfo.getInstance().getUid());
                i.putExtra("secretKey", PlatformInfo.getInstance().getSecretKey());
                PendingIntent pi = PendingIntent.getBroadcast(this, 1, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // 60 * 60 * 1000 is 3,600,000 ms, a retry one hour from now.
                am.set(0, System.currentTimeMillis() + 60 * 60 * 1000, pi);
            } else if (status == 4) {
                // Status 4 and 5 replace the schedule's alarm: the old alarm is cancelled and its
                // cached entry dropped before the new one is armed and appended.
                if (intent != null && intent.hasExtra("schedule")) {
                    RemindSchedule schedule = intent.getParcelableExtra("schedule");
                    cancelScheduleNotify(schedule);
                    addScheduleNotify(schedule);
                }
            } else if (status == 5) {
                if (intent != null && intent.hasExtra("schedule")) {
                    RemindSchedule schedule = intent.getParcelableExtra("schedule");
                    cancelScheduleNotify(schedule);
                    addScheduleNotify(schedule);
                }
            } else if (status == 6) {
                // Status 6 only cancels, removing the schedule's alarm, notification and cache
                // entry.
                if (intent != null && intent.hasExtra("schedule")) {
                    RemindSchedule schedule = intent.getParcelableExtra("schedule");
                    cancelScheduleNotify(schedule);
                }
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
