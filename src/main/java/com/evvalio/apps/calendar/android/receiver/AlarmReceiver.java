/*
 * Builds and shows the reminder notification for one schedule when an alarm set by ClockService
 * fires, and supplies the channel-aware Notification.Builder that ClockService also uses for its
 * foreground notice. onReceive takes the AlarmBean from the broadcast and passes it to
 * updateNotification. That method posts the notification under the bean's serid, so ClockService
 * and RemindService can later cancel it by the same id.
 */
package com.evvalio.apps.calendar.android.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.AlarmBean;
import com.evvalio.apps.calendar.android.ui.activity.ScheduleDetailActivity;

/**
 * 日程提醒
 */

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * A builder on the calendar's channel: from Android 8 a notification without a channel is not shown, and
     * ClockService's startForeground would be refused.
     */
    public static Notification.Builder builder(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification.Builder(context);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                new NotificationChannel("calendar_remind", "日程提醒", NotificationManager.IMPORTANCE_HIGH));
        // createNotificationChannel above runs on every call; passing an id that already exists
        // does not create a second channel, so repeated calls keep a single calendar_remind
        // channel.
        return new Notification.Builder(context, "calendar_remind");
    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 更新日程提醒消息框显示
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateNotification(Context context, AlarmBean bean, long time) {
        NotificationManager manager = getNotificationManager(context);
        if (bean == null) {
            Log.v("wangxianming",
                    "Cannot update notification for killer callback");
            return;
        }
        Intent it = new Intent("com.evvalio.apps.calendar.android.clock.detail");
        it.putExtra("scheId", bean.id);
        it.putExtra("remindStatus", 2);
        it.setClass(context, ScheduleDetailActivity.class);

        // The request code is the schedule's serid, so each schedule gets its own PendingIntent;
        // with flags 0 a matching one that already exists is reused as is.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                bean.serid, it, 0);
        android.app.Notification notif = builder(context).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("日程提醒").setContentText(bean.title)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent).build();
        notif.defaults = Notification.DEFAULT_ALL;
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        // Cancelling and then notifying with the same serid replaces any earlier reminder for this
        // schedule, so its sound and alert play again.
        manager.cancel(bean.serid);
        manager.notify(bean.serid, notif);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Parcelable p = intent.getParcelableExtra("intent.extra.alarm");
        // The alarms armed by ClockService carry no "time" extra, so this falls back to -1.
        int time = (int) intent.getLongExtra("time", -1);
        updateNotification(context, (AlarmBean) p, time);
    }
}
