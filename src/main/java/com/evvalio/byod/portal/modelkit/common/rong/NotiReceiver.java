/*
 * Handles Rong push notifications. When one arrives, the text (the push content after emoji
 * processing, or a localized tip when that content is empty) goes out twice: as a "LockWindow"
 * broadcast Intent and as a MessageStringEvent on the default EventBus. When the user taps a
 * notification, the registered login-back listener, if any, is sent to its home screen with
 * "message_new".
 */
package com.evvalio.byod.portal.modelkit.common.rong;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.util.AndroidEmoji;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import org.greenrobot.eventbus.EventBus;

public class NotiReceiver extends PushMessageReceiver {
	
	@Override
	public boolean onNotificationMessageArrived(Context context,
			PushType pushType, PushNotificationMessage message) {
		Intent i = new Intent("LockWindow");
		// Null or empty push content falls back to the portal_message_tips string; isRong is true
		// in both branches, so receivers can tell these broadcasts apart.
		if(!TextUtils.isEmpty(message.getPushContent())){
			i.putExtra("content", AndroidEmoji.ensure(message.getPushContent()).toString());
			i.putExtra("isRong", true);
		}else{
			i.putExtra("content", context.getString(R.string.portal_message_tips));
			i.putExtra("isRong", true);
		}
		context.sendBroadcast(i);

		// The event repeats the broadcast text, with action "LockWindow" and the boolean flag
		// false, for subscribers that listen on the EventBus instead of for broadcasts.
		MessageStringEvent msge = new MessageStringEvent("isRong");
		msge.setAction("LockWindow");
		msge.setEventBoolean(false);
		if(TextUtils.isEmpty(message.getPushContent()))
			msge.setEventObject(context.getString(R.string.portal_message_tips));
		else
			msge.setEventObject(AndroidEmoji.ensure(message.getPushContent()).toString());
		EventBus.getDefault().post(msge);
		// Returns false after both notices have been sent.
		return false;
	}

	@Override
	public boolean onNotificationMessageClicked(Context context,
			PushType pushType, PushNotificationMessage message) {
		// Without a registered listener the tap is still reported as handled (true) but causes no
		// navigation.
		if(AwsClient.getInstance().getAwsBackLoginListener()!=null){
			AwsClient.getInstance().getAwsBackLoginListener().onHome(context, "message_new");
		}
		return true;
	}


}
