// Stand-in for the Baidu face-login SDK (see ../APIService): the face-login switches of this device, kept
// in the SharedPreferences file "baidu_face_utils": "enabled" (face login offered, what
// isPortalForceFaceOpen reads), "open" (the user turned it on), "reg" (a face was registered) and "token".
package com.baidu.aip.fl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.aip.fl.APIService;
import com.baidu.aip.fl.Config;

public class FaceUtils {

    /** The user whose face is registered or verified next. */
    public static String faceUid = "";

    private static final FaceUtils INSTANCE = new FaceUtils();

    public static FaceUtils getInstance() {
        return INSTANCE;
    }

    /** Hands the context to the face service and fetches its access token with the configured keys. */
    public void init(Context context) {
        APIService.getInstance().init(context);
        APIService.getInstance().initAccessTokenWithAkSk(null, context, Config.apiKey, Config.secretKey);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("baidu_face_utils", Context.MODE_PRIVATE);
    }

    public static boolean isPortalForceFaceOpen(Context context) {
        return prefs(context).getBoolean("enabled", false);
    }

    public static boolean isPortalFaceOpen(Context context) {
        return prefs(context).getBoolean("open", false);
    }

    public static void setPortalFaceOpen(Context context) {
        prefs(context).edit().putBoolean("enabled", true).putBoolean("open", true).apply();
    }

    /** Face login stays offered but is switched off. */
    public static void clearPortalFaceCheck(Context context) {
        prefs(context).edit().putBoolean("enabled", true).putBoolean("open", false).apply();
    }

    /** Forgets everything about face login on this device. */
    public static void clearPortalFace(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static boolean isPortalFaceReg(Context context) {
        return prefs(context).getBoolean("reg", false) || !TextUtils.isEmpty(getFaceToken(context));
    }

    public static void setPortalFaceReg(Context context) {
        prefs(context).edit().putBoolean("reg", true).apply();
    }

    public static String getFaceToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static void setFaceToken(Context context, String token) {
        prefs(context).edit().putString("token", token).apply();
    }
}
