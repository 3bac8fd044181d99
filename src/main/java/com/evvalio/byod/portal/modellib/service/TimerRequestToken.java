/*
 * Uploads a push token to the server and re-arms a retry until the upload succeeds. Each start
 * reads the "token" extra and sends it through RequestHelper.uploadHuaweiToken. It also sets a
 * wake-up alarm five minutes out that fires TimerReceiver, which starts this service again with
 * the same token. The token is written to PreferenceHelper only in the success callback, and both
 * classes check that stored value to decide whether to go on.
 */
package com.evvalio.byod.portal.modellib.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.http.RequestHelper;
import com.evvalio.byod.portal.modellib.http.aslp.AslpCallBack;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.util.PreferenceHelper;

public class TimerRequestToken extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no token, so nothing is sent or scheduled.
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }
        final String token = intent.getStringExtra("token");
        AslpCallBack callBack = new AslpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(AslpError error) {

            }

            @Override
            public void onSuccess(String result) {
                // Storing the token is what ends the retries; errors and failures leave it unset,
                // so the next alarm tries again.
                PreferenceHelper.setHuaweipushtoken(getApplicationContext(), token);
            }

            @Override
            public void onFailer(int errorNo, String error) {

            }
        };
        // The same guard as in TimerReceiver, checked again here.
        if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(PreferenceHelper.getHuaweipushtoken(getApplicationContext()))) {
            RequestHelper.uploadHuaweiToken(getApplicationContext(), token, callBack);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // 5 * 60 * 1000 = 300000 ms on the clock counted since boot, which keeps running while
            // the device sleeps.
            long triggerAtTime = SystemClock.elapsedRealtime() + 5 * 60 * 1000;
            Intent extendExtent = new Intent(this, TimerReceiver.class);
            extendExtent.putExtra("token", token);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, extendExtent, 0);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
