/*
 * Receives the login policy result for LoginAwsActivity. Errors and failures show a message and
 * close the progress dialog. A successful result is kept on the activity, and its SMS and MDM
 * flags are saved to preferences. A task is then posted to the activity's handler to update the
 * forgot-password link.
 */
package com.evvalio.byod.portal.ui.login;

import android.text.TextUtils;

import com.evvalio.byod.portal.modelkit.common.http.HttpWithErrorCallBack;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpError;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSONObject;

class PoliceResultCallback implements HttpWithErrorCallBack {
    final LoginAwsActivity activity;
    PoliceResultCallback(LoginAwsActivity activity)
    {
        this.activity =activity;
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
            PreferenceHelper.setSmsEnabled(activity, result.getBoolean("smsEnabled"));
        }else
        {
            // A response without smsEnabled counts as disabled, so the forgot-password text ends
            // up hidden.
            PreferenceHelper.setSmsEnabled(activity, false);
        }
        if(result.containsKey("mdmEnabled")) {
            PreferenceHelper.setMdmEnabled(activity, result.getBoolean("mdmEnabled"));
        }
        activity.handler.post(new ForgetPwdVisibilityTask(this));
    }

}
