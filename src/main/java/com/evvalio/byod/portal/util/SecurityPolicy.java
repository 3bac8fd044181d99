/*
 * Reports two device checks as a JSON object. isRoot first looks for test-keys in the build tags,
 * then for an su binary at a fixed list of paths. checkSecurity combines that with the keyguard's
 * secure state, and each key holds "success" or a short reason text. checkPassword and autolock
 * always carry the same value, both taken from one isKeyguardSecure call.
 */
package com.evvalio.byod.portal.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * Device security checks reported to the server and shown in the settings: is the device rooted,
 * has it a screen lock. checkSecurity answers per check "success" or a reason.
 */
public class SecurityPolicy {

    /**
     * isRoot checks these in order, and the first path that exists ends the search.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/su", "/system/bin/.ext/.su", "/data/local/xbin/su", "/data/local/bin/su"};

    /** True when an su binary is present or the build is signed with test keys. */
    public static boolean isRoot(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String p : SU_PATHS) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }

    public static JSONObject checkSecurity(Context context) {
        JSONObject result = new JSONObject();
        result.put("root", isRoot(context) ? "root" : "success");
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts the same as no screen lock.
        boolean secure = km != null && km.isKeyguardSecure();
        result.put("checkPassword", secure ? "success" : "no screen lock");
        result.put("autolock", secure ? "success" : "no screen lock");
        return result;
    }
}
