/*
 * Handles the server's MDM setting before login. When the reply carries mdmEnabled, it is saved.
 * With MDM on, the device-admin component must be active first: if inactive, the system activation
 * screen opens with request code 2; if active, login runs at once. With MDM off, admin rights are
 * removed and login runs directly.
 */
package com.evvalio.byod.portal;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.policy.PolicyManagerUtil;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSONObject;

class MdmStatusCallback implements HttpCallBack {
    final ActivityLogin login;

    MdmStatusCallback(ActivityLogin login) {
        this.login = login;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // A reply without this key does nothing, so neither activation nor login starts from here.
        if (result.containsKey("mdmEnabled")) {
            //是否启用MDM
            PreferenceHelper.setMdmEnabled(login, result.getBoolean("mdmEnabled"));
            if (PreferenceHelper.isMdmEnabled(login)) {
                DevicePolicyManager manager = (DevicePolicyManager) login.getSystemService(
                        Context.DEVICE_POLICY_SERVICE);
                ComponentName componentName = new ComponentName(login.getApplicationContext(), ReceiverAdmin.class);
                if (!manager.isAdminActive(componentName)) {
                    //激活admin组件
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
                    // Login is not called on this path; the activation result comes back to the
                    // login activity under request code 2.
                    login.startActivityForResult(intent, 2);
                } else {
                    //进行自动登录
                    login.login();
                }
            } else {
                //退出admin组件激活
                PolicyManagerUtil.removeActiveAdmin(login.policyManager, login.componentName);
                login.login();
            }
        }
    }
}
