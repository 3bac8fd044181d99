/*
 * Wraps RequestHelper calls and PreferenceHelper settings behind AwsClient's callback types. Every
 * call except login takes its Context from AwsClient, which must already hold one. forward maps
 * the three outcomes of an HttpCallBack onto onCallback or onFail. login does the same mapping by
 * hand but passes the returned JSON through. The stored password, user id and login options are
 * read straight from preferences.
 */
package com.evvalio.byod.portal.modellib;

import android.content.Context;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modellib.http.HttpCallBack;
import com.evvalio.byod.portal.modellib.http.RequestHelper;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSONObject;

/**
 * 登录开放API: 登录、登出、修改密码和登录选项, 请求由 modellib RequestHelper 发出。
 */
class LoginApi {

    private static Context context() {
        return AwsClient.getInstance().getmContext();
    }

    /** 把请求结果转给 AwsClient 的结果回调 */
    private static <T> HttpCallBack forward(final AwsClient.ResultCallback<T> callback, final T successValue) {
        // The response body is ignored: success always reports successValue, for example
        // Boolean.TRUE for logout and password change.
        return new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject json) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onCallback(successValue);
                }
            }

            @Override
            public void onError(AslpError error) {
                if (callback != null) {
                    // Server-side errors and transport failures both reach onFail as a code and a
                    // message.
                    callback.onFail(error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onFailer(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        };
    }

    /**
     * 以服务器地址 host、账号和密码登录; 成功时会话已保存(RequestHelper.login), 回调收到登录返回的 data。
     */
    static void login(Context context, String host, String userName, final String password,
                      final AwsClient.LoginCallback callBack) {
        // Uses the given context rather than AwsClient's, and takes the device info from
        // PortalEnv. callBack must be non-null, because unlike forward there is no null check
        // here.
        RequestHelper.login(context, host, userName, password, PortalEnv.getInstance().getDevice(), new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject json) {
                callBack.onCallback(json);
            }

            @Override
            public void onError(AslpError error) {
                callBack.onFail(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onFailer(int errorCode, String errorMsg) {
                callBack.onFail(errorCode, errorMsg);
            }
        });
    }

    static void logout(AwsClient.ResultCallback<Boolean> callBack) {
        RequestHelper.logout(context(), forward(callBack, Boolean.TRUE));
    }

    static void changePassword(String oldPassword, String newPassword, AwsClient.ResultCallback<Boolean> callback) {
        RequestHelper.changePwd(context(), oldPassword, newPassword, forward(callback, Boolean.TRUE));
    }

    /** 保存的登录密码(解密后), 没有保存时为 null */
    static String getPassword() {
        String encrypted = PreferenceHelper.getPasswordEncrypt(context());
        // A null or empty stored value means no password was kept, and it is reported as null
        // without decrypting.
        if (encrypted == null || encrypted.length() == 0) {
            return null;
        }
        // The decryption key is the MD5.MD5_32 digest of the device id, so reading the password
        // back needs the same device id.
        return Crypto.decrypt(context(), MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), encrypted);
    }

    static String getUserId() {
        return PreferenceHelper.getUID(context());
    }

    static boolean isAutoLogin() {
        return PreferenceHelper.isAutomaticallyLogin(context());
    }

    static void setAutoLogin(boolean isAutoLogin) {
        PreferenceHelper.SetAutomaticallyLogin(context(), isAutoLogin);
    }

    static boolean isKeepPassword() {
        return PreferenceHelper.isKeepPassword(context());
    }

    static void setKeepPassword(boolean isKeepPassword) {
        PreferenceHelper.SetKeepPassword(context(), isKeepPassword);
    }
}
