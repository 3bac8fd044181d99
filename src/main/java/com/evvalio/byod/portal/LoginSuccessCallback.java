/*
 * Handles the result of an AwsClient login started from ActivityLogin. On error it shows the
 * server's message in the error view. On success it saves the domain, clears the other-client
 * flag, stores push tags, hands the installed-apps list to PortalEnv, then opens ActivityHome and
 * closes the login screen.
 */
package com.evvalio.byod.portal;

import android.content.Intent;
import android.view.View;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

class LoginSuccessCallback extends AwsClient.LoginCallback {
    final ActivityLogin login;

    LoginSuccessCallback(ActivityLogin login) {
        this.login = login;
    }

    @Override
    public void onError(AslpError error) {
        login.mErrorView.setVisibility(View.VISIBLE);
        login.mErrorView.setText("");
        login.mErrorView.setText(error.getErrorMsg());
    }

    @Override
    public void onSuccess(JSONObject response) {
        login.mErrorView.setText("");
        PreferenceHelper.setDomain(login, login.domain);

        PreferenceHelper.setOtherClintLogin(login, false);
        //设置账户JPush标签
        User user = PortalEnv.getInstance().getUser();
        // Push tags are the user's department ids, role ids and the md5uid from the reply; the set
        // drops duplicates, so an id present in two of these groups is stored once.
        Set<String> users = new HashSet<>();
        users.addAll(user.getDepartmentIds());
        users.addAll(user.getRoleIds());
        users.add(response.getString("md5uid"));
        PreferenceHelper.setJpushUser(login.getApplicationContext(), users);

        Intent intent = new Intent();
        PortalEnv.getInstance().setUpdateInfo(response.getJSONArray("installedApps"));
        intent.setClass(login.getApplicationContext(), ActivityHome.class);
        login.startActivity(intent);
        login.finish();
    }
}
