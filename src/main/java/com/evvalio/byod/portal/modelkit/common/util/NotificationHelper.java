/*
 * Posts local notifications whose taps are delivered as a broadcast to NotificationClickReceiver.
 * The three sendDefaultNotice overloads differ in title and msgId handling: they use the app name
 * or a given title, and they leave out msgId, add it when non-empty, or always add it. Each gets
 * its builder from newPortalBuilder, so on API 26 and later the notification is tied to the portal
 * channel. Each then stamps a seconds-based ID that is used both for notify and as the
 * PendingIntent request code.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.receiver.NotificationClickReceiver;

public class NotificationHelper {
    /**
     * The msgId extra is added only when it is non-empty, so the receiver may find it absent.
     */
    public static void sendDefaultNotice(Context context, String msgId, String content, @DrawableRes int iconRes) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = newPortalBuilder(context);

        builder.setOngoing(false);
        builder.setPriority(2);
        Notification notification  = builder.setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(content).setSmallIcon(iconRes).build();
        notification.defaults = 3;
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        if(!TextUtils.isEmpty(msgId)) {
            intent.putExtra("msgId", msgId);
        }

        // Seconds since the epoch cast to int; for example, 1,700,000,000,123 ms / 1000 =
        // 1,700,000,000. Two notices posted within the same second share the ID, so the second
        // replaces the first, and FLAG_UPDATE_CURRENT rewrites the extras of the first one's
        // pending intent.
        int noticeId = (int)(System.currentTimeMillis() / 1000L);
        intent.putExtra("noticeId", noticeId);
        // The ID doubles as the request code, so notices from different seconds get distinct
        // PendingIntents instead of sharing one.
        notification.contentIntent = PendingIntent.getBroadcast(context, noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager.notify(noticeId, notification);
    }

    /**
     * Builds on the portal channel, creating it first on API 26 and later;
     * the built notification is returned to the caller.
     */
    public static Notification sendDefaultNotice(Context context, String content, @DrawableRes int iconRes) {
        NotificationCompat.Builder builder = newPortalBuilder(context);
        builder.setOngoing(false);
        builder.setPriority(2);
        Notification notification = builder.setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(content).setSmallIcon(iconRes).build();
        notification.defaults = 3;
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        int noticeId = (int)(System.currentTimeMillis() / 1000L);
        intent.putExtra("noticeId", noticeId);
        notification.contentIntent = PendingIntent.getBroadcast(context, noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(noticeId, notification);
        return notification;
    }

    public static void sendDefaultNotice(Context context, String msgId, String title, String content, @DrawableRes int iconRes) {
        NotificationCompat.Builder builder = newPortalBuilder(context);
        builder.setOngoing(false);
        builder.setPriority(2);
        Notification notification  = builder.setContentTitle(title).setContentText(content).setSmallIcon(iconRes).build();
        notification.defaults = 3;
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        // msgId is put unconditionally, so a null msgId is stored as a null extra.
        intent.putExtra("msgId", msgId);
        int noticeId = (int)(System.currentTimeMillis() / 1000L);
        intent.putExtra("noticeId", noticeId);
        notification.contentIntent = PendingIntent.getBroadcast(context, noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(noticeId, notification);
    }

    /**
     * From API 26 a notification without a channel is not shown, so the portal channel is created
     * first; recreating an existing channel ID is harmless.
     */
    private static NotificationCompat.Builder newPortalBuilder(Context context) {
        if(Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID ="channel_portal";
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "My Notifications", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("Channel description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
            return new NotificationCompat.Builder(context, CHANNEL_ID);
        }
        // Channels do not exist below API 26, so the builder is created without one.
        return new NotificationCompat.Builder(context);
    }
}
