/*
 * Handles the timed re-check broadcast that ClockService arms. It copies the domain, token, uid
 * and secret key from the broadcast into the shared PlatformInfo singleton, then starts
 * RemindService with those same values so it can query the reminders again.
 */
package com.evvalio.apps.calendar.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvalio.apps.calendar.android.util.PlatformInfo;

/**
 * 收到定时广播后重新启动日程提醒查询服务
 */

public class ClockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equalsIgnoreCase("com.evvalio.apps.calendar.android.receiver.ClockReceiver.Remind.ACTION")) {

            // PlatformInfo is written before the service intent is built, because the extras below
            // are read back from it rather than from the incoming intent.
            PlatformInfo.getInstance().setData(intent.getStringExtra("domain"), intent.getStringExtra("token"));
            PlatformInfo.getInstance().setUid(intent.getStringExtra("uid"));
            PlatformInfo.getInstance().setSecretKey(intent.getStringExtra("secretKey"));

            Intent it = new Intent("calendar.android.service.RemindService");
            it.putExtra("domain", PlatformInfo.getInstance().getDomain());
            it.putExtra("token", PlatformInfo.getInstance().getToken());
            it.putExtra("uid", PlatformInfo.getInstance().getUid());
            it.putExtra("secretKey", PlatformInfo.getInstance().getSecretKey());
            /* 目标版本5.0以上启动service需要显式设置包名 */
            if (context.getApplicationInfo().targetSdkVersion >= 21) {
                it.setPackage(context.getPackageName());
            }
            context.startService(it);
        }
    }
}
