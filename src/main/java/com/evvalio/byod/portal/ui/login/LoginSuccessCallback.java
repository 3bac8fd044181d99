/*
 * Handles the outcome of an AwsClient login. On error it closes the progress dialog and shows the
 * server's message. On success it saves the domain and login flags, builds the push tag set and
 * stores the installed-app info. It then copies the face-recognition settings from preferences
 * into the static Config, opens one of two home screens and finishes the login activity.
 */
package com.evvalio.byod.portal.ui.login;

import android.content.Intent;
import android.text.TextUtils;

import com.evvalio.byod.portal.ActivityCustomHome;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSONObject;
import com.baidu.aip.fl.Config;

import java.util.HashSet;
import java.util.Set;

class LoginSuccessCallback extends AwsClient.LoginCallback {
    final LoginAwsActivity activity;
    LoginSuccessCallback(LoginAwsActivity activity)
    {
        super();
        this.activity=activity;
    }
    @Override
    public void onError(AslpError error) {
        activity.dismissProcress();
        activity.showToast(error.getErrorMsg());
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity. setSafeLogin();
        PreferenceHelper.setDomain(activity,activity.domain);
        PreferenceHelper.setOtherClintLogin(activity,false);
        User user = PortalEnv.getInstance().getUser();
        // A set merges duplicates, so a department id equal to a role id is stored only once; the
        // md5uid from the response goes into the same set.
        Set<String> set = new HashSet<>();
        set.addAll(user.getDepartmentIds());
        set.addAll(user.getRoleIds());
        set.add(result.getString("md5uid"));
        PreferenceHelper.setJpushUser(activity.getApplicationContext(), set);
        Intent intent = new Intent();
        PortalEnv.getInstance().setUpdateInfo(result.getJSONArray("installedApps"));
        //设置人脸识别参数
        if(!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(activity)))
        {
            // Runs only when a face API key is stored; otherwise Config keeps the values it
            // already held.
            Config.apiKey=PreferenceHelper.getFaceApiKey(activity);
            Config.secretKey=PreferenceHelper.getFaceSecretKey(activity);
            Config.licenseID=PreferenceHelper.getFaceLicenseID(activity);
            Config.groupID=PreferenceHelper.getFaceGroupID(activity);
        }
        // A non-empty stored tab config selects ActivityCustomHome, and a missing or empty one
        // selects ActivityHome.
        if (!TextUtils.isEmpty(PreferenceHelper.getTabConfig(activity.getApplicationContext())))
            intent.setClass(activity.getApplicationContext(), ActivityCustomHome.class);
        else
            intent.setClass(activity.getApplicationContext(), ActivityHome.class);
        activity.startActivity(intent);
        activity.dismissProcress();
        activity.finish();
    }
}
