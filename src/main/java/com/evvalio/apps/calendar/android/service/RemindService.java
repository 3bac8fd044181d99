/*
 * Fetches the user's current reminder schedules from the server and hands the result to
 * ClockService. onStartCommand loads the domain, token, uid and secret key into PlatformInfo,
 * registers a listener that keeps the token current, and then calls queryRemindSchedulesByUid. On
 * success, the alarms and notifications for the previously cached schedules are cancelled, the new
 * list replaces the cache, and ClockService is started with status 1 to arm them. On error,
 * failure or cancel, ClockService is started with status 2 so it retries in an hour.
 */
package com.evvalio.apps.calendar.android.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.evvalio.apps.calendar.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.calendar.android.http.RequestHelper;
import com.evvalio.apps.calendar.android.model.RemindSchedule;
import com.evvalio.apps.calendar.android.receiver.AlarmReceiver;
import com.evvalio.apps.calendar.android.util.CacheUtil;
import com.evvalio.apps.calendar.android.util.PlatformInfo;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * 用于查询日程提醒
 */
public class RemindService extends Service {

    /**
     * Set to the running instance in onCreate.
     */
    private static RemindService remindService;

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds the callback, derives the uid sent to the server, and starts the request; results
     * arrive only through the callback.
     */
    private void queryRemindSchedulesByUid() {
        BackGroundAslpCallBack callBack = new BackGroundAslpCallBack(getApplicationContext()) {

            // Cancel, error and HTTP failure all send ClockService the same status 2 intent, so
            // any unsuccessful query ends with a one-hour retry alarm.
            @Override
            public void onCancelled() {
                Intent intent = new Intent("calendar.android.service.ClockService");
                intent.putExtra("domain", PlatformInfo.getInstance().getDomain());
                intent.putExtra("token", PlatformInfo.getInstance().getToken());
                intent.putExtra("uid", PlatformInfo.getInstance().getUid());
                intent.putExtra("secretKey", PlatformInfo.getInstance().getSecretKey());
                intent.putExtra("status", 2);
                /* 目标版本5.0以上启动service需要显式设置包名 */
                if (RemindService.this.getApplicationInfo().targetSdkVersion >= 21) {
                    intent.setPackage(RemindService.this.getApplicationContext().getPackageName());
                }
                RemindService.this.startService(intent);
                super.onCancelled();
            }

            @Override
            public void onError(AslpError aslpError) {
                Intent intent = new Intent("calendar.android.service.ClockService");
                intent.putExtra("domain", PlatformInfo.getInstance().getDomain());
                intent.putExtra("token", PlatformInfo.getInstance().getToken());
                intent.putExtra("uid", PlatformInfo.getInstance().getUid());
                intent.putExtra("secretKey", PlatformInfo.getInstance().getSecretKey());
                intent.putExtra("status", 2);
                /* 目标版本5.0以上启动service需要显式设置包名 */
                if (RemindService.this.getApplicationInfo().targetSdkVersion >= 21) {
                    intent.setPackage(RemindService.this.getApplicationContext().getPackageName());
                }
                RemindService.this.startService(intent);
                super.onError(aslpError);
            }

            @Override
            public void onFailer(int httpCode, String response) {
                Intent intent = new Intent("calendar.android.service.ClockService");
                intent.putExtra("domain", PlatformInfo.getInstance().getDomain());
                intent.putExtra("token", PlatformInfo.getInstance().getToken());
                intent.putExtra("uid", PlatformInfo.getInstance().getUid());
                intent.putExtra("secretKey", PlatformInfo.getInstance().getSecretKey());
                intent.putExtra("status", 2);
                /* 目标版本5.0以上启动service需要显式设置包名 */
                if (RemindService.this.getApplicationInfo().targetSdkVersion >= 21) {
                    intent.setPackage(RemindService.this.getApplicationContext().getPackageName());
                }
                RemindService.this.startService(intent);
                super.onFailer(httpCode, response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                Log.d("debug", json);
                // The reply must be a JSON object; when it has no data object, nothing is
                // cancelled or cached and ClockService is not started.
                JSONObject obj = JSON.parseObject(json);

                JSONObject data = obj.getJSONObject("data");
                if (data != null) {
                    // The old cache is read before it is overwritten below, because its serids are
                    // the only way to reach the alarms and notifications armed from it.
                    ArrayList<RemindSchedule> schedules = (ArrayList<RemindSchedule>) CacheUtil.getRemindSchedule(RemindService.this);
                    if (schedules != null && schedules.size() > 0) {
                        NotificationManager nm = RemindService.this.getNotificationManager(RemindService.this);
                        for (int i = 0; i < schedules.size(); i++) {
                            Intent intent = new Intent(RemindService.this, AlarmReceiver.class);
                            AlarmManager am = ((AlarmManager) RemindService.this.getSystemService(Service.ALARM_SERVICE));
                            RemindSchedule remindSchedule = schedules.get(i);
                            intent.setAction("com.evvalio.apps.calendar.android.receiver.AlarmReceiver.broadcast.ACTION");
                            // Rebuilt with the same serid, action and receiver as in ClockService;
                            // extras are not part of the match, so am.cancel finds the armed
                            // alarm.
                            PendingIntent pi = PendingIntent.getBroadcast(RemindService.this, remindSchedule.getSerid(), intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            am.cancel(pi);
                            nm.cancel(remindSchedule.getSerid());
                        }
                    }

                    // Each entry is turned back into text and parsed as a RemindSchedule;
                    // ClockService assigns each one a serid when it arms them.
                    JSONArray array = data.getJSONArray("scheduleList");
                    ArrayList<RemindSchedule> newSchedules = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        String s = array.get(i).toString();
                        RemindSchedule remindSchedule = JSON.parseObject(s, RemindSchedule.class);
                        newSchedules.add(remindSchedule);
                    }
                    // The cache must be written before ClockService starts, because status 1 makes
                    // it read this list back rather than receive it in the intent.
                    CacheUtil.saveRemindSchedule(RemindService.this, newSchedules);

                    Intent it = new Intent("calendar.android.service.ClockService");   //status 1 表示有数据，  2 表示没有数据
                    it.putExtra("domain", PlatformInfo.getInstance().getDomain());
                    it.putExtra("token", PlatformInfo.getInstance().getToken());
                    it.putExtra("uid", PlatformInfo.getInstance().getUid());
                    it.putExtra("secretKey", PlatformInfo.getInstance().getSecretKey());
                    it.putExtra("status", 1);
                    /* 目标版本5.0以上启动service需要显式设置包名 */
                    if (RemindService.this.getApplicationInfo().targetSdkVersion >= 21) {
                        it.setPackage(RemindService.this.getApplicationContext().getPackageName());
                    }
                    RemindService.this.startService(it);
                }
            }
        };

        // A uid of the form prefix\name is cut to the part after the last backslash, so "ab\cd"
        // becomes "cd". A backslash at index 0 stays, because the check needs a position above 0.
        String uid = PlatformInfo.getInstance().getUid();

        if (uid.equals(PlatformInfo.getInstance().getUid())) {
            if (uid.lastIndexOf("\\") > 0) {
                uid = uid.substring(uid.lastIndexOf("\\") + 1);
            }
        }
        RequestHelper.queryRemindSchedulesByUid(getApplicationContext(), uid, -1, callBack);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        remindService = this;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent returns at once, so no query is made and PlatformInfo is left as it was.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // The PortalEnv session id is preferred over the token extra; with neither, PlatformInfo
        // keeps its earlier domain and token.
        if (!TextUtils.isEmpty(PortalEnv.getInstance().getSid())) {
            PlatformInfo.getInstance().setData(PortalEnv.getInstance().getDomain(getApplicationContext()), PortalEnv.getInstance().getSid());
        } else if (intent.hasExtra("token")) {
            PlatformInfo.getInstance().setData(PortalEnv.getInstance().getDomain(getApplicationContext()), intent.getStringExtra("token"));
        }

        // The uid is taken from the intent on every start, and queryRemindSchedulesByUid reads it
        // back from PlatformInfo.
        PlatformInfo.getInstance().setUid(intent.getStringExtra("uid"));


        if (intent.hasExtra("secretKey")) {
            PlatformInfo.getInstance().setSecretKey(intent.getStringExtra("secretKey"));
        } else {
            PlatformInfo.getInstance().setSecretKey("");
        }

        AslpAsyncTask.trustCertHosts(this);
        // Registered on every start; a non-empty session id reported through AslpUtil replaces the
        // token, so the intents later sent to ClockService carry the latest one.
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String s) {
                if (!TextUtils.isEmpty(sid)) {
                    PlatformInfo.getInstance().setToken(sid);
                }
            }
        });
        // Runs after PlatformInfo is filled in, because the request reads the uid from it and the
        // callback copies its values into the ClockService intents.
        queryRemindSchedulesByUid();

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
