/*
 * Runs two independent steps: it cancels the notification when its id came along, then routes by
 * msgId. The detail screen is started from a receiver's context, and the home route is delegated
 * to the back-login listener registered on AwsClient.
 */
package com.evvalio.byod.portal.modelkit.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvalio.byod.portal.modelkit.message.ActivityMessageDetail3;
import com.evvalio.byod.portal.modellib.AwsClient;

/**
 * Tap on a local message notification (NotificationHelper): the notification goes away and the
 * message opens (extra msgId), or, without one, the home screen's message tab.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 marks a missing id, in which case nothing is cancelled.
        int noticeId = intent.getIntExtra("noticeId", -1);
        if (noticeId != -1) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(noticeId);
            }
        }
        String msgId = intent.getStringExtra("msgId");
        if (!TextUtils.isEmpty(msgId)) {
            Intent detail = new Intent(context, ActivityMessageDetail3.class);
            detail.putExtra("messageId", msgId);
            // A receiver's context is not an activity, so starting one needs a new task.
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(detail);
        } else if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
            AwsClient.getInstance().getAwsBackLoginListener().onHome(context, "message_new");
        }
    }
}
