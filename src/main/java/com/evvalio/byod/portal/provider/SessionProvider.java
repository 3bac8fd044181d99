/*
 * Lets other apps get a fresh portal session without the user. call() rebuilds the login request
 * from the UID, the stored encrypted password and the current Device, posts it and waits for the
 * reply. On success it stores the new sid both in PortalEnv and in PreferenceHelper, so the portal
 * itself continues on the same session. The answer always has code and result; cookie is added
 * only once a response without an exception has arrived.
 */
package com.evvalio.byod.portal.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpResponse;
import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modellib.model.Device;
import com.evvalio.byod.portal.util.AESUtils;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.finddreams.languagelib.MultiLanguageUtil;

/**
 * content://com.evvalio.byod.portal.SessionProvider/ : a new session for the sub-apps (AslpReLoginAsyncTask).
 * call() logs in again (CLIENT_MOBILE_USER_LOGIN) with the stored account and password and answers
 * code (HTTP status, -1 on a network error), result ({"result":"ok","sid":..,"mdmEnabled":..} or the server's error
 * answer) and cookie (the stored web cookie). It runs on the caller's thread, so it must not be called on the main thread.
 */
public class SessionProvider extends ProviderBase {

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Context context = getContext();
        Bundle bundle = new Bundle();
        String uid = PreferenceHelper.getUID(context);
        String encrypted = PreferenceHelper.getPasswordEncrypt(context);
        Device device = PortalEnv.getInstance().getDevice();
        // Missing account data answers code 200 with an error result, so callers must inspect
        // result, not code alone.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(encrypted) || device == null) {
            bundle.putInt("code", 200);
            bundle.putString("result", "{\"result\":\"error\",\"msg\":\"no session\"}");
            return bundle;
        }
        String password;
        try {
            password = Crypto.decrypt(context, MD5.MD5_32(device.getDeviceId()), encrypted);
        } catch (RuntimeException e) {
            // stored with another device id: no session can be made without the user
            bundle.putInt("code", 200);
            bundle.putString("result", "{\"result\":\"error\",\"msg\":\"no session\"}");
            return bundle;
        }
        // Every value except deviceType is URI-encoded; enpwd carries the same password again,
        // AES-encrypted with a key derived from the UID written twice.
        String url = PreferenceHelper.getDomain(context) + "/r/jd?cmd=CLIENT_MOBILE_USER_LOGIN"
                + "&userid=" + Uri.encode(uid)
                + "&pwd=" + Uri.encode(password)
                + "&enpwd=" + Uri.encode(AESUtils.encrypt(password, MD5.MD5_16(MD5.MD5_32(uid + uid))))
                + "&deviceType=" + device.getDeviceType()
                + "&deviceId=" + Uri.encode(device.getDeviceId())
                + "&deviceBrand=" + Uri.encode(device.getDeviceBrand())
                + "&deviceModel=" + Uri.encode(device.getDeviceModel())
                + "&osName=" + Uri.encode(device.getOsName())
                + "&lang=" + (MultiLanguageUtil.getInstance().getLanguageLocaleType() == 1 ? "en" : "cn");
        AslpResponse response = AslpAsyncTask.post(url, null);
        // On a network failure, code is -1 and result holds the error message as plain text, not
        // JSON.
        if (response.getException() != null) {
            bundle.putInt("code", -1);
            bundle.putString("result", response.getException().getErrorMsg());
            return bundle;
        }
        bundle.putInt("code", response.getResponseCode());
        String result = response.getResult();
        // Only a 200 answer is parsed; any other status passes the server's body through unchanged
        // as result.
        JSONObject json = response.getResponseCode() == 200 ? JSON.parseObject(result) : null;
        if (json != null && "ok".equals(json.getString("result")) && json.getJSONObject("data") != null) {
            JSONObject data = json.getJSONObject("data");
            String sid = data.getString("sid");
            // The sid is written to memory and preferences before the answer is built, so later
            // portal requests use the renewed session too.
            PortalEnv.getInstance().setSid(sid);
            PreferenceHelper.setSid(context, sid);
            JSONObject session = new JSONObject();
            session.put("result", "ok");
            session.put("sid", sid);
            session.put("data", data); // the form pages' relogin callbacks read data.sid
            // mdmEnabled is copied as the string true or false, and is left out when the server
            // omits it. Example: data with sid s1 and mdmEnabled true gives result ok, sid s1, the
            // whole data object and mdmEnabled "true".
            if (data.containsKey("mdmEnabled")) {
                session.put("mdmEnabled", String.valueOf(data.getBoolean("mdmEnabled")));
            }
            result = session.toJSONString();
        }
        bundle.putString("result", result);
        String cookie = PreferenceHelper.getWebCookie(context);
        // A missing cookie is sent as an empty string, so the key is always present once a
        // response has arrived.
        bundle.putString("cookie", cookie == null ? "" : cookie);
        return bundle;
    }
}
