/*
 * Handles the OK button of a reconnect dialog by logging out. It clears the stored sid, sends the
 * logout request and stops push delivery. Non-Huawei ROMs stop JPush directly, while Huawei ROMs
 * clean up the stored push token on a background thread. Finally it tells the registered
 * back-login listener, if one is set, that login was cancelled.
 */
package com.evvalio.byod.portal;

import android.app.Activity;
import android.content.DialogInterface;

import cn.jpush.android.api.JPushInterface;

import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.util.AndtoidRomUtil;
import com.evvalio.byod.portal.util.PreferenceHelper;

class ReconnectOkListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final ActivityCustomHome owner;

    ReconnectOkListener(ActivityCustomHome owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        PreferenceHelper.setSid(owner, "");
        RequestHelper.logout(owner);
        if (!AndtoidRomUtil.getHuaWeiSystem(activity)) {
            JPushInterface.stopPush(owner);
        } else {
            String token = PreferenceHelper.getHuaweipushtoken(activity);
            PushTokenCleanupThread ok = new PushTokenCleanupThread(ReconnectOkListener.this, token);
            ok.start();
        }
        // The back-login listener is optional, so it is checked before the cancel notification.
        if (AwsClient.getInstance().getAwsBackLoginListener()!=null){
            AwsClient.getInstance().getAwsBackLoginListener().onCancelLogin(owner);
        }
    }
}
