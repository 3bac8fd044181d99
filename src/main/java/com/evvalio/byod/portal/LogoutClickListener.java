/*
 * Confirms logout from a dialog: clears the stored sid, sends a logout request, stops push
 * delivery, and then notifies any registered AwsClient back-login listener.
 */
package com.evvalio.byod.portal;

import android.app.Activity;
import android.content.DialogInterface;

import cn.jpush.android.api.JPushInterface;

import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.util.AndtoidRomUtil;
import com.evvalio.byod.portal.util.PreferenceHelper;

public class LogoutClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    final Activity home;

    public LogoutClickListener(Activity home, Activity activity) {
        this.home = home;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        PreferenceHelper.setSid(home, "");
        RequestHelper.logout(home);

        // On devices not detected as HMS, JPush is stopped directly; otherwise the saved HMS push
        // token is handed to PushTokenThread, which removes it off the UI thread.
        if (!AndtoidRomUtil.getHuaWeiSystem(activity)) {
            // 停止JPush的推送服务
            JPushInterface.stopPush(home);
        } else {//是否为华为手机
            String token = PreferenceHelper.getHuaweipushtoken(activity);
            new PushTokenThread(this, token).start();
        }

        // The back-login listener is optional; without one, logout ends after the push step.
        if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
            AwsClient.getInstance().getAwsBackLoginListener().onCancelLogin(home);
        }
    }
}
