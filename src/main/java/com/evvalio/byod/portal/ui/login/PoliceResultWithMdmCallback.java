/*
 * Receives the policy result for a login that takes MDM into account. Like PoliceResultCallback,
 * it reports errors and stores the SMS and MDM flags, and then uses the stored MDM flag to decide
 * how login goes on. Without MDM it removes the device admin and logs in at once. With MDM it logs
 * in only if this app is already an active device admin, and otherwise asks the user to activate
 * it. The forgot-password update is posted on every successful result.
 */
package com.evvalio.byod.portal.ui.login;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvalio.byod.portal.modelkit.common.http.HttpWithErrorCallBack;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpError;
import com.evvalio.byod.portal.modelkit.common.policy.PolicyManagerUtil;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSONObject;

class PoliceResultWithMdmCallback implements HttpWithErrorCallBack {
    final LoginAwsActivity activity;
    PoliceResultWithMdmCallback(LoginAwsActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onError(AslpError error) {
        if (error!=null&&!TextUtils.isEmpty(error.getErrorMsg()))
            activity.showToast(error.getErrorMsg());
        activity.dismissProcress();

    }

    @Override
    public void onFailer(int code, String message) {
        activity.showToast(message);
        activity.dismissProcress();
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.policeResult=result;
        if(result.containsKey("smsEnabled")) {
            // Unlike PoliceResultCallback, a missing smsEnabled key keeps the SMS flag that was
            // stored before.
            PreferenceHelper.setSmsEnabled(activity, result.getBoolean("smsEnabled"));
        }
        // A missing mdmEnabled key leaves the stored MDM flag unchanged, and login follows that.
        if(result.containsKey("mdmEnabled")) {
            PreferenceHelper.setMdmEnabled(activity, result.getBoolean("mdmEnabled"));
        }
        // Reads back the stored value, so this branch follows the server's flag when it sent one.
        if(!PreferenceHelper.isMdmEnabled(activity)){
            //取消激活设备管理器
            PolicyManagerUtil.removeActiveAdmin(activity.policyManager,activity.componentName);
            //直接完成登录
            activity.login();
        }else {
            DevicePolicyManager policyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName mAdminName = new ComponentName(activity.getApplicationContext(), ReceiverAdmin.class);
            if (!policyManager.isAdminActive(mAdminName)) {
                // The system's admin-activation screen is started with request code 2, and login
                // is not called on this path; the activity gets the outcome under that request
                // code.
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminName);
                activity.startActivityForResult(intent, 2);
            }else {
                // 同样直接完成登录
                activity.login();
            }
        }
        activity.handler.post(new MdmForgetPwdVisibilityTask(this));
    }
}
