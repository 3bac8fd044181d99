package com.evvalio.byod.portal;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.policy.PolicyManagerUtil;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.util.PreferenceHelper;

/**
 * The server configuration (CLIENT_MOBILE_PORTAL_CONFIG) for ActivitySplash1: stores the MDM switch;
 * with MDM on, the device administrator must be active before the login (request code 2 of
 * ActivitySplash1.onActivityResult), with MDM off it is removed and the login starts at once.
 */
class MdmPolicyCallback implements HttpCallBack {
    final ActivitySplash1 splash;

    MdmPolicyCallback(ActivitySplash1 splash) {
        this.splash = splash;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result.containsKey("mdmEnabled")) {
            PreferenceHelper.setMdmEnabled(splash, result.getBoolean("mdmEnabled"));
        }
        if (PreferenceHelper.isMdmEnabled(splash)) {
            DevicePolicyManager manager = (DevicePolicyManager) splash.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName componentName = new ComponentName(splash.getApplicationContext(), ReceiverAdmin.class);
            if (!manager.isAdminActive(componentName)) {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
                splash.startActivityForResult(intent, 2);
                return;
            }
        } else {
            PolicyManagerUtil.removeActiveAdmin(splash.policyManager, splash.componentName);
        }
        splash.login(splash.server, splash.intentUID, splash.intentPwd);
    }
}
