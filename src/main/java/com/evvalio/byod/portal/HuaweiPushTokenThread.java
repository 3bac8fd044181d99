/*
 * Runs the deletion on its own thread. The token string only gates the call; deleteToken receives
 * the stored app id and the "HCM" scope. The app id is read from preferences twice, once for the
 * check and once for the call. Any exception is only logged under "PushLog", which leaves the
 * token in place.
 */
package com.evvalio.byod.portal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvalio.byod.portal.util.PreferenceHelper;
import com.huawei.hms.aaid.HmsInstanceId;

/**
 * Drops the Huawei push token when the custom home has no message tab, but only when both a token
 * and a push app id are stored.
 */
class HuaweiPushTokenThread extends Thread {
    final ActivityCustomHome home;
    final String token;
    final Context context;

    HuaweiPushTokenThread(ActivityCustomHome home, String token, Context context) {
        this.home = home;
        this.token = token;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(PreferenceHelper.getHuaweipushAppID(context))) {
                String appId = PreferenceHelper.getHuaweipushAppID(context);
                HmsInstanceId.getInstance(context).deleteToken(appId, "HCM");
            }
        } catch (Exception e) {
            Log.e("PushLog", "delete token exception, " + e.toString());
        }
    }
}
