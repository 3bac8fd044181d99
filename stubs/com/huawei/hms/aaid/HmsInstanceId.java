// Stand-in for Huawei HMS Core push (not served by Maven Central; the real one asks Huawei's hosts).
// getToken gives a push token per app id, kept in the SharedPreferences file "hms_stand_in" until
// deleteToken. No message ever arrives from outside.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {

    private final SharedPreferences prefs;

    private HmsInstanceId(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hms_stand_in", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /** Fails (907135000, "arguments invalid") for an empty app id or scope. */
    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(scope)) {
            throw new ApiException(907135000, "arguments invalid");
        }
        String key = "token:" + appId + ":" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            // This stub makes a random 64-hex-character token on the device and keeps it, unlike
            // HMS Core, which obtains the token from Huawei's push service.
            token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(scope)) {
            throw new ApiException(907135000, "arguments invalid");
        }
        prefs.edit().remove("token:" + appId + ":" + scope).apply();
    }
}
