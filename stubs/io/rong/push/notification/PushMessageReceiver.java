// Stand-in for the RongCloud push library (not served by any registry): a broadcast receiver that hands the
// actions io.rong.push.intent.MESSAGE_ARRIVED / MESSAGE_CLICKED (extras "message": PushNotificationMessage,
// "pushType": PushType name) to the two callbacks. Nothing sends them but a test.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        PushNotificationMessage message = intent.getParcelableExtra("message");
        if (message == null) message = new PushNotificationMessage();
        String type = intent.getStringExtra("pushType");
        PushType pushType = type == null ? PushType.RONG : PushType.valueOf(type);
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, pushType, message);
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, pushType, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
