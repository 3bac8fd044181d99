/*
 * Exposes the settings calls of the portal: the current device from PortalEnv, a SecurityModel
 * built from SecurityPolicy's checks, and a server unregister request. Results go to an
 * AwsClient.ResultCallback; checkDevice calls back before it returns, while mobileUnRegister calls
 * back later from RequestHelper's HttpCallBack.
 */
package com.evvalio.byod.portal.modellib;

import android.content.Context;

import com.evvalio.byod.portal.modellib.http.HttpCallBack;
import com.evvalio.byod.portal.modellib.http.RequestHelper;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.Device;
import com.evvalio.byod.portal.modellib.model.SecurityModel;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.SecurityPolicy;
import com.alibaba.fastjson.JSONObject;

/**
 * 设置开放API: 设备信息、设备安全检查、注销设备。
 */
class SettingAPI {

    static Device getCurrentDevice() {
        return PortalEnv.getInstance().getDevice();
    }

    /** 本机安全检查(锁屏密码、root) */
    static void checkDevice(AwsClient.ResultCallback<SecurityModel> callback) {
        Context context = AwsClient.getInstance().getmContext();
        JSONObject result = SecurityPolicy.checkSecurity(context);
        SecurityModel model = new SecurityModel();
        String checkPassword = result.getString("checkPassword");
        // A missing checkPassword entry counts as passed, as does "success"; any other value
        // fails, and that value is kept as the info text.
        model.setCheckPassword(checkPassword == null || "success".equals(checkPassword));
        model.setCheckPasswordInfo(checkPassword);
        // The root flag comes from the separate isRoot call; the "root" entry of the check result
        // is stored only as text.
        boolean root = SecurityPolicy.isRoot(context);
        model.setDeviceRootable(root);
        model.setRootInfo(result.getString("root"));
        // The whole check result is kept as JSON text.
        model.setResultInfo(result.toJSONString());
        callback.onCallback(model);
    }

    /** 向服务器注销本设备(_bpm.platform/mobileUnRegister) */
    static void mobileUnRegister(final AwsClient.ResultCallback<Boolean> callback) {
        RequestHelper.mobileUnRegister(AwsClient.getInstance().getmContext(), new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject json) {
                callback.onCallback(Boolean.TRUE);
            }

            @Override
            public void onError(AslpError error) {
                // Server errors and transport failures both end in onFail, so the caller handles
                // one failure path.
                callback.onFail(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onFailer(int errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
            }
        });
    }
}
