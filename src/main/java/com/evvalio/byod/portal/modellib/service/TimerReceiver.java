/*
 * Alarm-driven receiver that restarts TimerRequestToken with the same token, closing the retry
 * loop that TimerRequestToken schedules.
 */
package com.evvalio.byod.portal.modellib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvalio.byod.portal.util.PreferenceHelper;

public class TimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra("token");
        // The loop stops in two cases: the token is empty, or a token has already been stored.
        if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(PreferenceHelper.getHuaweipushtoken(context))) {
            Intent timerRequestToken = new Intent(context, TimerRequestToken.class);
            timerRequestToken.putExtra("token", token);
            context.startService(timerRequestToken);
        }
    }

}
