/*
 * Fetches this device's Huawei push token on a background thread and, when it differs from the
 * token saved in preferences, sends it to the server through RequestHelper. The token is saved
 * locally only after the server reports success. The static entry points all go through one lazily
 * created instance, and the token path takes its Context from AwsClient rather than from the
 * argument passed in. Before the upload it makes sure PortalEnv holds a Device, built from Build
 * fields, the screen size and a device id that is created once and then reused from preferences.
 */
package com.evvalio.byod.portal.modellib.callback;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.RequestHelper;
import com.evvalio.byod.portal.modellib.http.aslp.AslpCallBack;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.Device;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HuaweiConnectCallback {

    public static HuaweiConnectCallback getInstance() {

        return SingletonHolder.huaweiConnectCallback;
    }

    private void initHuaweiPush(Context context) {
        //华为推送 获取token
        getHwToken();
    }

    private void connectHuaweiPush(Context context) {
       
    }

    private void disConnectHuaweiPush(Context context) {
       

    }

    /**
     * The JVM initializes this holder class only on the first getInstance call, so the single
     * instance is created then, and only once.
     */
    private static class SingletonHolder {
        static HuaweiConnectCallback huaweiConnectCallback = new HuaweiConnectCallback();
    }

    public static void connectHwPush(Context context) {
        HuaweiConnectCallback.getInstance().connectHuaweiPush(context);
    }

    public static void disConnectHwPush(Context context) {
        HuaweiConnectCallback.getInstance().disConnectHuaweiPush(context);
    }

    public static void initHwPush(Context context) {
        HuaweiConnectCallback.getInstance().initHuaweiPush(context);
    }


    /**
     * 获取华为token
     */
    private void getHwToken() {
        // The token request is a blocking call, so it runs on a new thread, and nothing is
        // reported back to the caller of initHwPush.
        new Thread() {
            @Override
            public void run() {
                try {
                    // 输入Push服务器分配的appID
                    String appId = PreferenceHelper.getHuaweipushAppID(AwsClient.getInstance().getmContext());
                    String pushTokenScope = "HCM";
                    // 从Push服务器获取token
                    String token = HmsInstanceId.getInstance(AwsClient.getInstance().getmContext()).getToken(appId, pushTokenScope);
                    if (!TextUtils.isEmpty(token)) {
                        // An unchanged token is not uploaded again on every start; a saved null
                        // still compares unequal, so the first token is uploaded.
                        if (!token.equals(PreferenceHelper.getHuaweipushtoken(AwsClient.getInstance().getmContext()))) {
                            uploadHuaweiToken(token);
                        }
                    }
                } catch (ApiException e) {
                    // A failure from HMS is only logged, no token is uploaded, and the next init
                    // tries again.
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * 上传华为token
     */
    private void uploadHuaweiToken(final String token) {
        if (!TextUtils.isEmpty(token)) {
            if(!PreferenceHelper.getHuaweipushtoken(AwsClient.getInstance().getmContext()).equals(token)){
                AslpCallBack callback1 = new AslpCallBack() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onSuccess(String msg) {

                        // The token is saved only here, so after a failure or error the saved
                        // value stays old and the next getHwToken uploads again.
                        PreferenceHelper.setHuaweipushtoken(AwsClient.getInstance().getmContext(), token);

                    }

                    @Override
                    public void onFailer(int code, String message) {
                    }

                    @Override
                    public void onError(AslpError error) {
                    }
                };

                try {
                    // The device is built only when PortalEnv has none, so later uploads reuse the
                    // same object.
                    if (PortalEnv.getInstance().getDevice() == null) {
                        PortalEnv.getInstance().setDevice(getDevice(AwsClient.getInstance().getmContext()));
                    }
                    RequestHelper.uploadHuaweiToken(AwsClient.getInstance().getmContext(), token, callback1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
    private Device getDevice(Context context) {
        Device device = new Device();
        device.setDeviceBrand(Build.BRAND);
        device.setDeviceModel(Build.MODEL);
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Example: a normal-size screen (size 2) is below LARGE (3), which gives type 1 and table
        // false; large and xlarge screens give type 2 and true.
        device.setDeviceType((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 2);
        device.setOsName("Android " + Build.VERSION.RELEASE);
        device.setDeviceId(getDeviceUUID(context));
        device.setTable(((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) ? true : false);
        return device;
    }
    private String getDeviceUUID(Context context) {
        String uuid = PreferenceHelper.getDeviceId(context); //重用已保存的device uuid
        // One particular saved value is treated as absent, so a new id is derived in its place.
        if (uuid != null && uuid.equals("5284047f4ffb4e04824a2fd1d1f0cd624ffb4e04")) {
            uuid = null;
        }
        // A missing id, or a saved id shorter than 40 characters, is replaced; any other saved id
        // is returned unchanged.
        if (uuid == null || uuid.length() < 40) {
            String deviceId = null;
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId can throw, for example when the phone-state permission is missing;
                // the exception is logged and the code falls through to ANDROID_ID.
                deviceId = tm.getDeviceId();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (deviceId != null) {
                uuid = MD5.MD5_40(deviceId);
            } else {
                String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // One particular ANDROID_ID value is not used; a random UUID is hashed instead, so
                // this branch gives a new id each time it runs.
                if (!"9774d56d682e549c".equals(androidID)) {
                    uuid = MD5.MD5_40(androidID);
                } else {
                    uuid = MD5.MD5_40(UUID.randomUUID().toString());
                }
            }
            // Storing the result lets later calls return the same id instead of deriving it again.
            PreferenceHelper.setDeviceId(context, uuid.toString());
        }
        return uuid;
    }

}
