/*
 * PreferenceHelper keeps the portal's login, server, feature-switch and cached-list values in one
 * private SharedPreferences file, through static getter and setter pairs that open the file by
 * PORTAL_PREFERENCE and read or write one key. Each setter writes with a synchronous commit, and
 * each getter supplies a fixed default when its key is absent, so those defaults decide behaviour
 * on a fresh install and after an erase. The sid is passed through Crypto with one fixed key
 * string on the way in and out, and getPasswordEncrypt deletes the older PASSWORD key whenever it
 * runs. The erase methods remove groups of keys in one editor batch; erase and eraseLogout first
 * reset the PortalEnv login time and log out of RongIMClient. The session id lives in a static
 * field, not in the file.
 */
package com.evvalio.byod.portal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvalio.apps.tools.crypto.Crypto;
import com.cn.watermark.MarkConst;

import io.rong.imlib.RongIMClient;

import java.util.HashSet;
import java.util.Set;

/**
 * All members are static and no field holds per-instance state, so callers use the class directly,
 * as in PreferenceHelper.getUID(context); the Context argument only serves to reach the shared
 * preference file.
 */
public class PreferenceHelper {
    /**
     * Name of the one preference file every key below is stored in; changing this string makes all
     * previously saved values unreachable, because Android looks the file up by this exact name.
     */
    private static final String PORTAL_PREFERENCE = "byod_portal_preference";
    private static final String UID = "uid";//用户id
    /**
     * Legacy key: nothing here writes it any more, but getPasswordEncrypt deletes it when present,
     * and erase, eraseLogout and erasePwd remove it alongside PASSWORD_ENCRYPT.
     */
    private static final String PASSWORD = "password";//用户密码
    private static final String PASSWORD_ENCRYPT = "password_encrypt";//用户密码
    private static final String DOMAIN = "domain";//服务器域
    private static final String DEVICE_ID = "device_id";
    /**
     * The stored value is the Crypto output from setSid, not the plain sid, so reading this key
     * directly with getString returns encrypted text.
     */
    private static final String SID = "sid";
    private static final String LOCAL_APPS = "local_apps";//保存app信息的key
    private static final String DOWNLOADING_APPS = "downloading_apps";//正在下载的app
    private static final String INSTALLED_APPS = "installed_apps";//保存已安装app信息的key
    private static final String FLAG_FIRST = "first_use";
    private static final String AUTO_LOGIN = "automaticallyLogin";
    private static final String KEEP_PASSWORD = "keeppassword";
    private static final String BACKGROUND = "background";//背景
    private static final String LAST_MESSAGE_ID = "last_message_id";//最后一条消息的id
    private static final String JPUSH_USER = "jpush_user";//jpush 用户
    /**
     * Holds a long written by setLastConfigModifi; reading it with getString instead of getLong
     * would throw ClassCastException.
     */
    private static final String LAST_CONFIG_MODIFI = "last_config_modifi_time";
    /**
     * Despite the key text, setPolicies stores the policy string itself under this key, and
     * getPolicies reads it back with a null default.
     */
    private static final String LAST_POLICIES_CONFIG = "last_policies_config_time";//配置最后修改时间
    private static final String VERSION_CODE = "version_code";
    private static final String MESSAGE_LAST_MODIFY_TIME = "message_last_modify_time2";//消息列表最后修改时间
    private static final String PROTOCOL_ACCEPT_STATE = "protocol_accept_state";
    /**
     * Key strings are persisted on the device as written, spelling included; editing any of these
     * literals orphans values saved under the old text, so the old data reads back as the getter
     * default.
     */
    private static final String PASSWORD_EXPIRING = "passwprd_expiring";//是否需要修改密码
    private static final String TOKEN = "rongim_token";
    private static final String SYSMESSAGESHOW = "sysMessageShow";//系统信息
    private static final String IMAPPKEY = "rongImAppKey";//融云AppKey
    private static final String HAS_SYSTENM_MES = "has_system_mes";
    private static final String MDM_ENABLED = "mdmEnabled";
    private static final String MDM_UPDATE = "mdmUpdate";
    private static final String OTHER_CLIENT_LOGIN = "other_client";
    private static final String ENABLEVOICE = "enableVoice";
    private static final String ENABLEVIDEO = "enableVideo";
    private static final String HUAWEIPUSHTOKEN = "huaweiToken";
    private static final String HUAWEIPUSHAPPID = "huaweiAppid";
    private static final String ENABLEHMS = "enableHMS";
    private static final String ALLOWUNREGISTER = "allowUnregister";
    private static final String HOMECONFIG = "homeConfig";
    private static final String RECOMMENTAPP = "recommendApp";
    private static final String CATEGORIES = "categories";
    private static final String LATESTAPPPUBLISHTIME = "latestAppPublishTime";
    private static final String LATESTREADAPPLIST = "latestReadApplist";
    private static final String NAVISERVER = "naviServer";
    private static final String FILESERVER = "fileServer";
    private static final String SPELLORDER = "spellOrder";
    private static final String WATERMARK = "watermark";
    private static final String WATERCOLOR = "watermarkColor";
    private static final String WORKTAB = "workTab";
    private static final String WORKCOMMONUSER = "commonUse";
    private static final String WPSAPPKEY = "wpsAppKey";
    private static final String NFC = "nfcEnabled";
    private static final String MUTIPLEORG = "mutipleOrg";
    private static final String NOTIFY = "notify";
    /**
     * These lower-case constants are key names like the others; eraseFinger removes checkFinger,
     * encryptFinger, encryptData and enableFinger as one group.
     */
    private static final String checkFinger = "checkFinger";
    private static final String encryptFinger = "encryptFinger";
    private static final String encryptData = "encryptData";
    private static final String enableFinger = "enableFinger";
    private static final String MD5UID = "md5Uid";
    private static final String smsEnable = "smsEnabled";
    /**
     * eraseFace removes this group of face keys, including faceLicenseFileName, in a single
     * commit.
     */
    private static final String checkFace = "checkFace";
    private static final String enableFace = "enableFace";
    private static final String faceApiKey = "faceApiKey";
    private static final String faceSecretKey = "faceSecretKey";
    private static final String faceLicenseID = "faceLicenseID";
    private static final String faceLicenseFileName = "faceLicenseFileName";
    private static final String faceGroupID = "faceGroupID";
    private static final String faceToken = "faceToken";

    private static final String POPUPURL = "popUpUrl";
    private static final String RORCEFINGERPWD = "forceFingerPwd";
    private static final String CANNEWAPPALERT = "canNewAppAlert";
    private static final String YINSI = "yinsi";
    private static final String VPNADDRESS = "vpnaddress";
    private static final String VPNENABLE = "vpnenable";
    private static final String VPNPWD = "vpnpwd";
    private static final String VPNUSERNAME = "vpnusername";
    private static final String WEB = "cookie";
    /**
     * In-memory only: null until setSessionId is called, gone when the process ends, never written
     * to the preference file and not touched by any erase method.
     */
    private static String SESSION_ID;


    private static final String closeButtonText = "closeButtonText";
    private static final String closeButtonRight = "closeButtonRight";
    private static final String WORKCHOME = "workHome";
    private static final String GESTUREOPEN = "gestureOpen";
    private static final String GESTUREPWD = "gesturePwd";
    private static final String GESTUREERRORNUM = "gestureErrorNum";
    /**
     * Stored under the key text "infomation"; getInfo returns "" when absent, and neither erase
     * nor eraseLogout removes it.
     */
    private static String USER_INFO = "infomation";
    private static final String SETTINGCONFIG = "settingConfig";
    private static final String BANNERCONFIG = "bannerConfig";
    private static final String BANNERLINK = "bannerLink";
    private static final String BANNERURL = "bannerUrl";
    private static final String TABCONFIG= "tabConfig";
    private static final String BADGECMD= "badgeCmd";
    private static final String STARTPROCESSURL = "startProcessUrl";
    /**
     * Read by getHomeindex with a default of 3, so an unset value behaves as if 3 had been saved.
     */
    private static final String HOMEINDEX = "homeIndex";
    /**
     * Same pattern as every other setter: getSharedPreferences returns the process-wide instance
     * for this file name, and commit writes to disk on the calling thread before returning; its
     * boolean result is not checked here.
     */
    public static void setWorkHome(Context context, String info) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(WORKCHOME, info);
        editor.commit();
    }
    /**
     * Returns null, not "", when nothing was saved; callers must null-check before parsing.
     */
    public static String getWorkHome(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(WORKCHOME, null);
    }
    /**
     * Gesture keys are not cleared by erase or eraseLogout; only eraseGes removes them.
     */
    public static void setGestureOpen(Context context,boolean info) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(GESTUREOPEN, info);
        editor.commit();
    }
    /**
     * Defaults to false, so a device that never set a gesture, or had eraseGes run, reports the
     * gesture as off.
     */
    public static boolean isGestureOpen(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(GESTUREOPEN, false);
    }
    /**
     * Stored as given, with no encryption step, unlike setSid.
     */
    public static void setGesturePwd(Context context, String info) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(GESTUREPWD, info);
        editor.commit();
    }
    public static String getGesturePwd(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(GESTUREPWD, null);
    }
    /**
     * Counter of failed gesture attempts; the caller computes the new count and passes it in,
     * since nothing here increments.
     */
    public static void setGestureErrorNum(Context context, int info) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(GESTUREERRORNUM, info);
        editor.commit();
    }
    /**
     * Returns 0 when absent, so after eraseGes the count starts again from zero.
     */
    public static int getGestureErrorNum(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getInt(GESTUREERRORNUM, 0);
    }
    /**
     * Default is "", not null, so TextUtils.isEmpty is the check that covers both never-set and
     * saved-empty.
     */
    public static String getInfo(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(USER_INFO, "");
    }
    public static void setInfo(Context context, String info) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(USER_INFO, info);
        editor.commit();
    }
    /**
     * Survives erase and eraseLogout, so the chosen index carries over to the next login.
     */
    public static void setHomeindex(Context context, int info) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(HOMEINDEX, info);
        editor.commit();
    }
    /**
     * Worked case: on a fresh install getInt finds no HOMEINDEX entry and returns 3; after
     * setHomeindex(ctx, 0) it returns 0.
     */
    public static int getHomeindex(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getInt(HOMEINDEX, 3);
    }
    public static void setStartProcessUrl(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(STARTPROCESSURL, save);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getStartProcessUrl(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(STARTPROCESSURL, "");
    }

    /**
     * BADGECMD is removed by both erase and eraseLogout, so a logout resets it to "".
     */
    public static void setBadgeCmd(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(BADGECMD, save);
        editor.commit();
    }

    public static String getBadgeCmd(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(BADGECMD, "");
    }

    /**
     * TABCONFIG is removed by both erase and eraseLogout, after which getTabConfig returns "".
     */
    public static void setTabConfig(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(TABCONFIG, save);
        editor.commit();
    }
    public static String getTabConfig(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(TABCONFIG, "");
    }

    /**
     * SETTINGCONFIG is removed by both erase and eraseLogout.
     */
    public static void setSettingConfig(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(SETTINGCONFIG, save);
        editor.commit();
    }
    /**
     * Unlike getTabConfig, the default here is null, so callers need a null check rather than an
     * empty-string check.
     */
    public static String getSettingConfig(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(SETTINGCONFIG, null);
    }

    /**
     * The three banner keys are not removed by any erase method, so they survive logout.
     */
    public static void setBannerConfig(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(BANNERCONFIG, save);
        editor.commit();
    }
    /**
     * Returns null when absent.
     */
    public static String getBannerConfig(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(BANNERCONFIG, null);
    }
    public static void setBannerLink(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(BANNERLINK, save);
        editor.commit();
    }
    /**
     * Returns null when absent.
     */
    public static String getBannerLink(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(BANNERLINK, null);
    }
    public static void setBannerUrl(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(BANNERURL, save);
        editor.commit();
    }
    /**
     * Returns null when absent.
     */
    public static String getBannerUrl(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(BANNERURL, null);
    }
    /**
     * closeButtonText and closeButtonRight are removed by both erase and eraseLogout.
     */
    public static void setCloseButtonText(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(closeButtonText, save);
        editor.commit();
    }
    /**
     * Returns "" when absent.
     */
    public static String getCloseButtonText(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(closeButtonText, "");
    }
    public static void setCloseButtonRight(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(closeButtonRight, save);
        editor.commit();
    }
    /**
     * Defaults to false when the key was never written or was erased.
     */
    public static boolean isCloseButtonRight(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(closeButtonRight, false);
    }

    /**
     * POPUPURL is removed by both erase and eraseLogout.
     */
    public static void setPopUpUrl(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(POPUPURL, save);
        editor.commit();
    }
    public static String getPopUpUrl(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(POPUPURL, "");
    }
    /**
     * No erase method removes RORCEFINGERPWD, so the flag stays after logout; its key text is
     * "forceFingerPwd".
     */
    public static void setForceFingerPwd(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(RORCEFINGERPWD, save);
        editor.commit();
    }
    /**
     * Defaults to false.
     */
    public static boolean isForceFingerPwd(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(RORCEFINGERPWD, false);
    }
    /**
     * CANNEWAPPALERT is not removed by any erase method.
     */
    public static void setCanNewAppAlert(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(CANNEWAPPALERT, save);
        editor.commit();
    }
    /**
     * Defaults to false.
     */
    public static boolean isCanNewAppAlert(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(CANNEWAPPALERT, false);
    }
    /**
     * Replaces the static value for the whole process; passing null clears it.
     */
    public static void setSessionId(String sessionid) {
        SESSION_ID = sessionid;
    }

    /**
     * Returns whatever the last setSessionId stored, or null in a new process.
     */
    public static String getSessionId() {
        return SESSION_ID;
    }
    /**
     * YINSI is removed by erase but kept by eraseLogout, so a plain logout keeps the saved choice.
     */
    public static void setYinsi(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(YINSI, save);
        editor.commit();
    }
    /**
     * Defaults to false, so after erase the flag reads as not set.
     */
    public static boolean isYinsi(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(YINSI, false);
    }
    public static void setCheckFace(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(checkFace, save);
        editor.commit();
    }
    /**
     * Defaults to false; eraseFace removes the key.
     */
    public static boolean getCheckFace(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(checkFace, false);
    }

    /**
     * Defaults to false; eraseFace removes the key.
     */
    public static boolean getEnableFace(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(enableFace, false);
    }
    public static void setEnableFace(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(enableFace, save);
        editor.commit();
    }
    /**
     * faceToken is cleared by eraseFace, not by erase or eraseLogout.
     */
    public static void setFaceToken(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(faceToken, save);
        editor.commit();
    }
    /**
     * Returns "" when absent.
     */
    public static String getFaceToken(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(faceToken, "");
    }

    /**
     * The face setters each commit on their own; setBaiduFace calls several in a row.
     */
    public static void setFaceApiKey(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(faceApiKey, save);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getFaceApiKey(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(faceApiKey, "");
    }


    /**
     * Stored as plain text under faceSecretKey.
     */
    public static void setFaceSecretKey(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(faceSecretKey, save);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getFaceSecretKey(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(faceSecretKey, "");
    }

    /**
     * Stored under faceLicenseID and removed by eraseFace.
     */
    public static void setFaceLicenseID(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(faceLicenseID, save);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getFaceLicenseID(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(faceLicenseID, "");
    }

    public static void setFaceLicenseFileName(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(faceLicenseFileName, "idl-license.face-android");
        editor.commit();
    }

    /**
     * Does not open the preference file; the result is the fixed name whatever is stored under
     * faceLicenseFileName.
     */
    public static String getFaceLicenseFileName(Context context) {
        return "idl-license.face-android";
    }
    /**
     * Stored under faceGroupID and removed by eraseFace.
     */
    public static void setFaceGroupID(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(faceGroupID, save);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getFaceGroupID(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(faceGroupID, "");
    }
    /**
     * Delegates to four setters in turn, each with its own commit, so the values land in four
     * separate writes; if the process stops between them the file holds a mix of new and earlier
     * values.
     */
    public static void setBaiduFace(Context context, final String faceApiKey, final String faceSecretKey, final String faceLicenseID, final String faceLicenseFileName, final String faceGroupID) {
        setFaceApiKey(context, faceApiKey);
        setFaceSecretKey(context, faceSecretKey);
        setFaceLicenseID(context, faceLicenseID);
        setFaceGroupID(context, faceGroupID);
    }
    /**
     * smsEnable is removed by both erase and eraseLogout.
     */
    public static void setSmsEnabled(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(smsEnable, save);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isSmsEnabled(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(smsEnable, false);
    }

    /**
     * Boolean flag; the related encrypted text is kept separately under encryptData.
     */
    public static void setEncryptFinger(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(encryptFinger, save);
        editor.commit();

    }
    /**
     * Defaults to false; eraseFinger removes the key.
     */
    public static boolean getEncryptFinger(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(encryptFinger, false);
    }

    /**
     * String companion to the encryptFinger flag; eraseFinger removes both in one commit.
     */
    public static void setEncryptData(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(encryptData, save);
        editor.commit();
    }
    /**
     * Returns "" when absent.
     */
    public static String getEncryptData(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(encryptData, "");
    }

    public static void setCheckFinger(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(checkFinger, save);
        editor.commit();
    }
    /**
     * Defaults to false.
     */
    public static boolean getCheckFinger(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(checkFinger, false);
    }
    /**
     * Defaults to false; finger keys survive erase and eraseLogout, only eraseFinger clears them.
     */
    public static boolean getEnableFinger(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(enableFinger, false);
    }
    public static void setEnableFinger(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(enableFinger, save);
        editor.commit();
    }
    /**
     * Returns "" when absent; NOTIFY is removed by both erase and eraseLogout.
     */
    public static String  getNotifylist(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(NOTIFY, "");
    }

    public static void setNotifylist(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(NOTIFY, save);
        editor.commit();
    }
    /**
     * A null or empty argument is ignored, leaving any earlier value in place; no method here
     * clears MUTIPLEORG, so once set it can only be replaced by another non-empty string.
     */
    public static void setMutipleOrg(Context context, String save) {
        if(!TextUtils.isEmpty(save)){
            SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = setting.edit();
            editor.putString(MUTIPLEORG, save);
            editor.commit();
        }
    }
    /**
     * Returns null when absent.
     */
    public static String getMutipleOrg(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(MUTIPLEORG, null);
    }

    /**
     * NFC is removed by both erase and eraseLogout.
     */
    public static void setNFC(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(NFC, save);
        editor.commit();
    }
    /**
     * Defaults to false.
     */
    public static boolean getNFC(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(NFC, false);
    }

    /**
     * WPSAPPKEY is removed by both erase and eraseLogout.
     */
    public static void setWpsAppKey(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(WPSAPPKEY, save);
        editor.commit();
    }
    /**
     * Returns null when absent.
     */
    public static String getWpsAppKey(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(WPSAPPKEY, null);
    }

    /**
     * Saved under the key text "commonUse"; erase removes it but eraseLogout keeps it.
     */
    public static void setCommonApps(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(WORKCOMMONUSER, save);
        editor.commit();
    }

    /**
     * The contains check followed by a null default gives the same result as getString with a null
     * default: null when absent, the stored string otherwise.
     */
    public static String getCommonApps(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        String apps = null;
        if (setting.contains(WORKCOMMONUSER)) {
            apps = setting.getString(WORKCOMMONUSER, null);
        }
        return apps;
    }

    /**
     * WORKTAB is removed by both erase and eraseLogout.
     */
    public static void setWorktab(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(WORKTAB, save);
        editor.commit();
    }

    /**
     * Defaults to the string "1", so an unset or erased tab reads the same as a saved "1".
     */
    public static String getWorktab(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(WORKTAB, "1");
    }
    /**
     * WATERMARK is removed by both erase and eraseLogout.
     */
    public static void setWatermark(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(WATERMARK, save);
        editor.commit();
    }
    /**
     * Returns "" when absent.
     */
    public static String gettWatermark(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(WATERMARK, "");
    }
    /**
     * Writes the preference and, for a non-empty colour, also updates the static
     * MarkConst.markTextColor so the new colour takes effect without re-reading the file.
     */
    public static void setWaterColor(Context context, String color) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(WATERCOLOR, color);
        // Worked case: setWaterColor(ctx, "") saves "" but leaves MarkConst.markTextColor at its
        // previous value, so the stored and in-memory colours differ until a non-empty colour is
        // set.
        if(!TextUtils.isEmpty(color)){
            MarkConst.markTextColor=color;
        }
        editor.commit();
    }
    /**
     * The fixed default applies only when the key is absent; after setWaterColor(ctx, "") this
     * returns "", not the default.
     */
    public static String gettWaterColor(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(WATERCOLOR, "#EECACDD7");
    }
    /**
     * RECOMMENTAPP is removed by both erase and eraseLogout.
     */
    public static void setRecommendApps(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(RECOMMENTAPP, save);
        editor.commit();
    }

    /**
     * Returns null when absent, the stored string otherwise.
     */
    public static String getRecommendApps(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        String apps = null;
        if (setting.contains(RECOMMENTAPP)) {
            apps = setting.getString(RECOMMENTAPP, null);
        }
        return apps;
    }

    /**
     * NAVISERVER is removed by both erase and eraseLogout.
     */
    public static void setNaviServer(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(NAVISERVER, save);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getNaviServer(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(NAVISERVER, "");
    }

    /**
     * FILESERVER is removed by both erase and eraseLogout.
     */
    public static void setFileServer(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(FILESERVER, save);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getFileServer(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(FILESERVER, "");
    }

    /**
     * SPELLORDER is removed by both erase and eraseLogout.
     */
    public static void setSpellOrder(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(SPELLORDER, save);
        editor.commit();
    }

    /**
     * Defaults to true, so after either erase the order switch reads as on.
     */
    public static boolean isSpellOrder(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(SPELLORDER, true);
    }

    /**
     * Stored as a long; reading this key through getString or getInt would throw
     * ClassCastException.
     */
    public static void setLatestReadApplist(Context context, long save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putLong(LATESTREADAPPLIST, save);
        editor.commit();
    }

    /**
     * Returns -1 when absent, a value distinct from a saved 0, so callers can tell never-read from
     * a zero value.
     */
    public static long getLatestReadApplist(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getLong(LATESTREADAPPLIST, -1);
    }

    /**
     * erase removes LATESTAPPPUBLISHTIME but eraseLogout keeps it.
     */
    public static void setLatestAppPublishTime(Context context, long save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putLong(LATESTAPPPUBLISHTIME, save);
        editor.commit();
    }

    /**
     * Returns -1 when absent.
     */
    public static long getLatestAppPublishTime(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getLong(LATESTAPPPUBLISHTIME, -1);
    }

    /**
     * CATEGORIES is removed by both erase and eraseLogout.
     */
    public static void setCategories(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(CATEGORIES, save);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getCategories(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(CATEGORIES, "");
    }

    /**
     * HOMECONFIG is removed by both erase and eraseLogout.
     */
    public static void setHomeConfig(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(HOMECONFIG, save);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getHomeConfig(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(HOMECONFIG, "");
    }

    /**
     * ALLOWUNREGISTER is removed by both erase and eraseLogout.
     */
    public static void setAllowUnregister(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(ALLOWUNREGISTER, save);
        editor.commit();
    }

    /**
     * Defaults to true, so after either erase unregistering reads as allowed until a new value is
     * saved.
     */
    public static boolean isAllowUnregister(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(ALLOWUNREGISTER, true);
    }

    /**
     * ENABLEHMS is removed by both erase and eraseLogout.
     */
    public static void setEnableHMS(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(ENABLEHMS, save);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isEnableHMS(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(ENABLEHMS, false);
    }

    /**
     * HUAWEIPUSHTOKEN is removed by both erase and eraseLogout.
     */
    public static void setHuaweipushtoken(Context context, String token) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(HUAWEIPUSHTOKEN, token);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getHuaweipushtoken(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(HUAWEIPUSHTOKEN, "");
    }

    /**
     * Unlike the token, HUAWEIPUSHAPPID is not removed by any erase method.
     */
    public static void setHuaweipushAppID(Context context, String appid) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(HUAWEIPUSHAPPID, appid);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getHuaweipushAppID(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(HUAWEIPUSHAPPID, "");
    }

    /**
     * ENABLEVIDEO is removed by both erase and eraseLogout.
     */
    public static void setEnableVideo(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(ENABLEVIDEO, save);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isEnableVideo(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(ENABLEVIDEO, false);
    }

    /**
     * ENABLEVOICE is removed by both erase and eraseLogout.
     */
    public static void setEnableVoice(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(ENABLEVOICE, save);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isEnableVoice(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(ENABLEVOICE, false);
    }

    /**
     * OTHER_CLIENT_LOGIN is removed by both erase and eraseLogout, so the flag resets to false
     * after either.
     */
    public static void setOtherClintLogin(Context context, boolean otherlogin) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(OTHER_CLIENT_LOGIN, otherlogin);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isOtherClintLogin(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(OTHER_CLIENT_LOGIN, false);
    }

    /**
     * MDM_UPDATE is removed by both erase and eraseLogout.
     */
    public static void setMdmUpdate(Context context, boolean mdmUpdate) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(MDM_UPDATE, mdmUpdate);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isMdmUpdate(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(MDM_UPDATE, false);
    }

    /**
     * MDM_ENABLED is removed by both erase and eraseLogout.
     */
    public static void setMdmEnabled(Context context, boolean mdmEnabled) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(MDM_ENABLED, mdmEnabled);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isMdmEnabled(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(MDM_ENABLED, false);
    }

    /**
     * HAS_SYSTENM_MES is removed by both erase and eraseLogout.
     */
    public static void setHasSystemMes(Context context, boolean hasSystemMes) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(HAS_SYSTENM_MES, hasSystemMes);
        editor.commit();
    }

    /**
     * MD5UID is removed by erase but kept by eraseLogout.
     */
    public static void setMd5Uid(Context context, String md5Uid) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(MD5UID, md5Uid);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getMd5Uid(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(MD5UID, "");
    }

    /**
     * Defaults to true: after either erase this reports that system messages exist until
     * setHasSystemMes(ctx, false) is saved.
     */
    public static boolean isHasSystemMes(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(HAS_SYSTENM_MES, true);
    }

    /**
     * SYSMESSAGESHOW is removed by both erase and eraseLogout.
     */
    public static void setSysMessageShow(Context context, String info) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(SYSMESSAGESHOW, info);
        editor.commit();
    }

    /**
     * Returns the string "1" when absent, so an erased value reads the same as a saved "1".
     */
    public static String getSysMessageShow(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(SYSMESSAGESHOW, "1");
    }

    /**
     * Returns null when absent; erase and eraseLogout remove this key and also clear the PortalEnv
     * copy of the app key.
     */
    public static String getRongImAppKey(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(IMAPPKEY, null);
    }

    /**
     * Saves only the file value; the PortalEnv copy cleared by erase is not updated here.
     */
    public static void setRongImAppKey(Context context, String info) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(IMAPPKEY, info);
        editor.commit();
    }

    /**
     * PASSWORD_EXPIRING is removed by erase but kept by eraseLogout.
     */
    public static void SetPasswordExpiring(Context context, boolean pasword) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean(PASSWORD_EXPIRING, pasword);
        edit.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isPasswordExpiring(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(PASSWORD_EXPIRING, false);
    }

    /**
     * Defaults to false, so after erase the protocol reads as not accepted; eraseLogout keeps the
     * state.
     */
    public static boolean isProtocolAccpet(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(PROTOCOL_ACCEPT_STATE, false);
    }

    public static void setProtocolAccpetState(Context context, boolean state) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean(PROTOCOL_ACCEPT_STATE, state);
        edit.commit();
    }

    /**
     * Uses a literal key instead of a constant; no erase method removes "showPublicService", so it
     * survives logout.
     */
    public static void setShowPublicService(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("showPublicService", save);
        editor.commit();
    }

    /**
     * Defaults to false; the key text must match the literal in setShowPublicService exactly.
     */
    public static boolean isShowPublicService(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean("showPublicService", false);
    }

    /**
     * The time is stored as a string, not a long like LAST_CONFIG_MODIFI.
     */
    public static void setMessageLastModifyTime(Context context, String time) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(MESSAGE_LAST_MODIFY_TIME, time);
        edit.commit();
    }

    /**
     * Returns null when absent; MESSAGE_LAST_MODIFY_TIME is removed by both erase and eraseLogout.
     */
    public static String getMessageLastModifyTime(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(MESSAGE_LAST_MODIFY_TIME, null);
    }

    /**
     * VERSION_CODE is removed by erase but kept by eraseLogout.
     */
    public static void setVersionCode(Context context, int id) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(VERSION_CODE, id);
        editor.commit();
    }

    /**
     * Returns 0 when absent.
     */
    public static int getVersionCode(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getInt(VERSION_CODE, 0);
    }

    /**
     * LAST_POLICIES_CONFIG is removed by erase but kept by eraseLogout.
     */
    public static void setPolicies(Context context, String policies) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(LAST_POLICIES_CONFIG, policies);
        edit.commit();
    }

    /**
     * Returns null when absent.
     */
    public static String getPolicies(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(LAST_POLICIES_CONFIG, null);
    }

    /**
     * Returns -1 when absent, so a saved 0 and a missing value stay distinguishable.
     */
    public static long getLastConfigModifi(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        long config = setting.getLong(LAST_CONFIG_MODIFI, -1);
        return config;
    }

    /**
     * The parameter carries the config time stored under LAST_CONFIG_MODIFI.
     */
    public static void setLastConfigModifi(Context context, long pasword) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putLong(LAST_CONFIG_MODIFI, pasword);
        edit.commit();
    }

    /**
     * Returns a new empty HashSet when absent; when present, Android returns its stored set, which
     * callers should copy before changing.
     */
    public static Set<String> getJpushUser(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getStringSet(JPUSH_USER, new HashSet<String>());
    }

    /**
     * Replaces the whole set in one write; JPUSH_USER is removed by both erase and eraseLogout.
     */
    public static void setJpushUser(Context context, Set<String> user) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putStringSet(JPUSH_USER, user);
        edit.commit();
    }

    /**
     * Returns null when absent.
     */
    public static String getLastMessageId(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(LAST_MESSAGE_ID, null);
    }

    /**
     * LAST_MESSAGE_ID is removed by erase but kept by eraseLogout.
     */
    public static void setLastMessageId(Context context, String id) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(LAST_MESSAGE_ID, id);
        edit.commit();
    }

    /**
     * Returns null when absent.
     */
    public static String getBackground(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(BACKGROUND, null);
    }

    /**
     * BACKGROUND is removed by erase but kept by eraseLogout.
     */
    public static void setBackground(Context context, String background) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(BACKGROUND, background);
        edit.commit();
    }

    /**
     * Defaults to true, so after erase the password is kept until SetKeepPassword(ctx, false) is
     * saved.
     */
    public static boolean isKeepPassword(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(KEEP_PASSWORD, true);
    }

    /**
     * KEEP_PASSWORD is removed by erase but kept by eraseLogout.
     */
    public static void SetKeepPassword(Context context, boolean keep) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean(KEEP_PASSWORD, keep);
        edit.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isAutomaticallyLogin(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(AUTO_LOGIN, false);
    }

    /**
     * AUTO_LOGIN is removed by erase but kept by eraseLogout.
     */
    public static void SetAutomaticallyLogin(Context context, boolean automatic) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean(AUTO_LOGIN, automatic);
        edit.commit();
    }

    /**
     * Defaults to true: on a fresh install, and again after erase removes FLAG_FIRST, this reports
     * a first use.
     */
    public static boolean isFirstUse(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(FLAG_FIRST, true);
    }

    /**
     * eraseLogout keeps FLAG_FIRST, so a plain logout does not bring back first-use behaviour.
     */
    public static void setFirstUse(Context context, boolean first) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean(FLAG_FIRST, first);
        edit.commit();
    }

    /**
     * Returns null when absent, the stored string otherwise.
     */
    public static String getInstalledApps(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        String apps = null;
        if (setting.contains(INSTALLED_APPS))
            apps = setting.getString(INSTALLED_APPS, null);
        return apps;
    }

    /**
     * INSTALLED_APPS is removed by erase but kept by eraseLogout.
     */
    public static void setInstalledApps(Context context, String info) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(INSTALLED_APPS, info);
        edit.commit();
    }

    /**
     * Returns null when absent.
     */
    public static String getDownloadingApps(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        String apps = null;
        if (setting.contains(DOWNLOADING_APPS))
            apps = setting.getString(DOWNLOADING_APPS, null);
        return apps;
    }

    /**
     * DOWNLOADING_APPS is removed by erase but kept by eraseLogout.
     */
    public static void setDownloadingApps(Context context, String info) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(DOWNLOADING_APPS, info);
        edit.commit();
    }

    /**
     * Returns null when absent.
     */
    public static String getLocalApps(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        String apps = null;
        if (setting.contains(LOCAL_APPS))
            apps = setting.getString(LOCAL_APPS, null);
        return apps;
    }

    /**
     * LOCAL_APPS is removed by erase but kept by eraseLogout.
     */
    public static void setLocalApps(Context context, String info) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(LOCAL_APPS, info);
        edit.commit();
    }

    /**
     * Returns null when absent.
     */
    public static String getDomain(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        String domain = null;
        if (setting.contains(DOMAIN))
            domain = setting.getString(DOMAIN, null);
        return domain;
    }

    /**
     * DOMAIN is removed by erase but kept by eraseLogout, so the server domain stays after a plain
     * logout.
     */
    public static void setDomain(Context context, String domain) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(DOMAIN, domain);
        edit.commit();
    }

    /**
     * Returns null when absent; DEVICE_ID is not removed by any erase method, so the id outlives
     * both kinds of logout.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        String domain = null;
        if (setting.contains(DEVICE_ID))
            domain = setting.getString(DEVICE_ID, null);
        return domain;
    }

    /**
     * The parameter holds the device id, stored as given under DEVICE_ID.
     */
    public static void setDeviceId(Context context, String domain) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(DEVICE_ID, domain);
        edit.commit();
    }

    /**
     * Returns null when absent.
     */
    public static String getUID(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        String uid = null;
        if (setting.contains(UID))
            uid = setting.getString(UID, null);
        return uid;
    }

    /**
     * UID is removed by erase but kept by eraseLogout, so the user id remains for the next login
     * after a plain logout.
     */
    public static void setUID(Context context, String uid) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(UID, uid);
        edit.commit();
    }

    /**
     * Reading has a side effect: when the legacy PASSWORD key is present it is deleted and
     * committed before the encrypted value is read.
     */
    public static String getPasswordEncrypt(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        String pwd = null;
        //先判断是否有旧的没有被清除掉的password的key 如果有则删除
        if (setting.contains(PASSWORD)) {
            // This commit runs only when PASSWORD exists, so later calls skip the write and just
            // read PASSWORD_ENCRYPT.
            SharedPreferences.Editor edit = setting.edit();
            edit.remove(PASSWORD);
            edit.commit();
        }
        // Returns null when PASSWORD_ENCRYPT is absent; the value is returned as stored, with no
        // decryption step.
        if (setting.contains(PASSWORD_ENCRYPT))
            pwd = setting.getString(PASSWORD_ENCRYPT, null);
        return pwd;
    }

    /**
     * The argument is stored as given; erase, eraseLogout and erasePwd all remove it.
     */
    public static void setPasswordEncrypt(Context context, String pwd) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(PASSWORD_ENCRYPT, pwd);
        edit.commit();
    }

    /**
     * Returns null when absent; TOKEN is removed by both erase and eraseLogout.
     */
    public static String getToken(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        String uid = null;
        if (setting.contains(TOKEN))
            uid = setting.getString(TOKEN, null);
        return uid;
    }

    /**
     * The parameter carries the token value, stored as given under TOKEN.
     */
    public static void setToken(Context context, String uid) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(TOKEN, uid);
        edit.commit();
    }
    /**
     * Passes the value through Crypto.encrypt before storing, so the file holds only the encrypted
     * form.
     */
    public static void setSid(Context context, String uid) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        // getSid must pass the identical key string to Crypto.decrypt; if either copy changes,
        // stored sids stop decoding and getSid returns null.
        String str = Crypto.encrypt(context,"02175SDFFSDAS",uid);
        edit.putString(SID, str);
        edit.commit();
    }

    /**
     * Reads the encrypted sid and decrypts it with the same key string setSid used.
     */
    public static String getSid(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        String uid = null;
        String sid = null;
        if (setting.contains(SID))
            uid = setting.getString(SID, null);
        // An absent or empty stored value skips decryption and yields null; any exception from
        // Crypto.decrypt is swallowed, so unreadable data also yields null.
        try {
            if (!TextUtils.isEmpty(uid)) {
                sid = Crypto.decrypt(context,"02175SDFFSDAS",  uid);
            }
        } catch (Exception e) {
            // 无法解密时视为没有sid
        }
        return sid;
    }

    /**
     * The VPN keys are not removed by any erase method, so they survive logout.
     */
    public static void setVpnAddress(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(VPNADDRESS, save);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getVpnAddress(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(VPNADDRESS, "");
    }

    /**
     * VPNENABLE is not removed by any erase method.
     */
    public static void setVpnEnable(Context context, boolean save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(VPNENABLE, save);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isVpnEnable(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getBoolean(VPNENABLE, false);
    }

    /**
     * Stored as plain text under VPNPWD, with no Crypto step.
     */
    public static void setVpnPwd(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(VPNPWD, save);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getVpnPwd(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(VPNPWD, "");
    }

    /**
     * Stored under VPNUSERNAME and not removed by any erase method.
     */
    public static void setVpnUsername(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(VPNUSERNAME, save);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getVpnUsername(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(VPNUSERNAME, "");
    }

    /**
     * Saved under the key text "cookie" and not removed by any erase method.
     */
    public static void setWebCookie(Context context, String save) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(WEB, save);
        editor.commit();
    }

    /**
     * Returns "" when absent.
     */
    public static String getWebCookie(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        return setting.getString(WEB, "");
    }

    /**
     * Full account reset: resets the PortalEnv login time, disconnects and logs out of
     * RongIMClient, waits, then removes the account, server, app-list and feature keys in one
     * batch; sid, device id, gesture, finger, face, VPN, cookie and banner keys are left in place.
     */
    public static void erase(Context context) {
        // 清空app, 最后可以登陆的账户的应用
        PortalEnv.getInstance().setLoginTime(0);
        // Disconnect comes before logout; any exception is printed and the erase continues, so an
        // IM failure never stops the local data from being cleared.
        try {
            RongIMClient.getInstance().disconnect();
            RongIMClient.getInstance().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Blocks the calling thread for 500 ms before touching the preferences; an interrupt is
        // printed and the method carries on, with the interrupt status already cleared by the
        // exception.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // All removals below go into one editor and reach disk together at the final commit.
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.remove(UID);//用户id
        edit.remove(PASSWORD);//用户密码
        edit.remove(PASSWORD_ENCRYPT);//用户密码
        edit.remove(DOMAIN);//服务器域
        edit.remove(LOCAL_APPS);//应用和文件夹
        edit.remove(DOWNLOADING_APPS);//正在下载的app
        edit.remove(INSTALLED_APPS);//已安装的app
        // With FLAG_FIRST removed, isFirstUse falls back to its default of true.
        edit.remove(FLAG_FIRST);//第一次使用
        edit.remove(AUTO_LOGIN);//自动登录
        edit.remove(KEEP_PASSWORD);//记住密码
        edit.remove(BACKGROUND);//背景
        edit.remove(LAST_MESSAGE_ID);//最后消息id
        edit.remove(LAST_CONFIG_MODIFI);//配置时间
        edit.remove(LAST_POLICIES_CONFIG);//最后一次获取策略配置
        edit.remove(VERSION_CODE);
        edit.remove(MESSAGE_LAST_MODIFY_TIME);
        edit.remove(PROTOCOL_ACCEPT_STATE);
        edit.remove(PASSWORD_EXPIRING);
        edit.remove(JPUSH_USER);
        edit.remove(TOKEN);//请求音视频token
        edit.remove(IMAPPKEY);//请求音视频key
        edit.remove(HAS_SYSTENM_MES);
        edit.remove(MDM_ENABLED);
        edit.remove(MDM_UPDATE);
        edit.remove(MDM_UPDATE);
        edit.remove(OTHER_CLIENT_LOGIN);
        edit.remove(ENABLEVOICE);
        edit.remove(ENABLEVIDEO);
        edit.remove(HUAWEIPUSHTOKEN);
        edit.remove(ENABLEHMS);
        edit.remove(ALLOWUNREGISTER);
        edit.remove(HOMECONFIG);
        edit.remove(RECOMMENTAPP);
        edit.remove(CATEGORIES);
        edit.remove(LATESTAPPPUBLISHTIME);
        edit.remove(LATESTREADAPPLIST);
        edit.remove(NAVISERVER);
        edit.remove(FILESERVER);
        edit.remove(SPELLORDER);
        edit.remove(WATERMARK);
        edit.remove(WATERCOLOR);
        edit.remove(SYSMESSAGESHOW);
        edit.remove(WORKTAB);
        edit.remove(WORKCOMMONUSER);
        edit.remove(WPSAPPKEY);
        // Clears the PortalEnv copy of the IM app key at once; the IMAPPKEY removal above only
        // takes effect at the commit.
        PortalEnv.getInstance().setRongImAppKey("");
        edit.remove(NFC);
        edit.remove(NOTIFY);
        edit.remove(MD5UID);
        edit.remove(smsEnable);
        edit.remove(POPUPURL);
        edit.remove(closeButtonText);
        edit.remove(closeButtonRight);
        edit.remove(SETTINGCONFIG);
        edit.remove(TABCONFIG);
        edit.remove(BADGECMD);
        edit.remove(YINSI);
        // Single synchronous write of every removal queued above; its result is not checked.
        edit.commit();
    }
    public static void eraseWithOtherUser(Context context) {
    }
    /**
     * Logout that keeps the account: UID, DOMAIN, app lists, FLAG_FIRST, AUTO_LOGIN,
     * KEEP_PASSWORD, background, message id, version code, watermark colour and similar keys stay,
     * while passwords, IM token and key and server-pushed settings are removed.
     */
    public static void eraseLogout(Context context) {
        // 清空app, 最后可以登陆的账户的应用
        PortalEnv.getInstance().setLoginTime(0);
        // Same IM disconnect and logout as erase; exceptions are printed and the method continues.
        try {
            RongIMClient.getInstance().disconnect();
            RongIMClient.getInstance().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same 500 ms blocking pause as erase before the preference batch.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // One editor collects the removals and the final commit writes them together.
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.remove(PASSWORD);//用户密码
        edit.remove(PASSWORD_ENCRYPT);//用户密码
        edit.remove(MESSAGE_LAST_MODIFY_TIME);
        edit.remove(TOKEN);//请求音视频token
        edit.remove(IMAPPKEY);//请求音视频key
        edit.remove(HAS_SYSTENM_MES);
        edit.remove(MDM_ENABLED);
        edit.remove(MDM_UPDATE);
        edit.remove(JPUSH_USER);
        edit.remove(OTHER_CLIENT_LOGIN);
        edit.remove(ENABLEVOICE);
        edit.remove(ENABLEVIDEO);
        edit.remove(HUAWEIPUSHTOKEN);
        edit.remove(ENABLEHMS);
        edit.remove(ALLOWUNREGISTER);
        edit.remove(HOMECONFIG);
        edit.remove(RECOMMENTAPP);
        edit.remove(CATEGORIES);
        edit.remove(NAVISERVER);
        edit.remove(FILESERVER);
        edit.remove(SPELLORDER);
        edit.remove(WATERMARK);
        edit.remove(SYSMESSAGESHOW);
        edit.remove(WORKTAB);
        edit.remove(WPSAPPKEY);
        // Clears the in-memory IM app key alongside the IMAPPKEY removal, as erase does.
        PortalEnv.getInstance().setRongImAppKey("");
        edit.remove(NFC);
        edit.remove(NOTIFY);
        edit.remove(smsEnable);
        edit.remove(POPUPURL);
        edit.remove(closeButtonText);
        edit.remove(closeButtonRight);
        edit.remove(SETTINGCONFIG);
        edit.remove(TABCONFIG);
        edit.remove(BADGECMD);
        // Single synchronous write of the queued removals.
        edit.commit();
    }

    /**
     * Removes the four finger keys in one commit; getEnableFinger, getCheckFinger and
     * getEncryptFinger then return false and getEncryptData returns "".
     */
    public static void eraseFinger(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.remove(encryptFinger);
        edit.remove(encryptData);
        edit.remove(enableFinger);
        edit.remove(checkFinger);
        edit.commit();
    }

    /**
     * Removes the eight face keys in one commit; afterwards the string getters return "" and the
     * two flags return false.
     */
    public static void eraseFace(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.remove(faceApiKey);
        edit.remove(faceSecretKey);
        edit.remove(faceLicenseID);
        edit.remove(faceLicenseFileName);
        edit.remove(faceGroupID);
        edit.remove(enableFace);
        edit.remove(checkFace);
        edit.remove(faceToken);
        edit.commit();
    }
    /**
     * Removes both password keys in one commit; getPasswordEncrypt then returns null.
     */
    public static void erasePwd(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.remove(PASSWORD);//用户密码
        edit.remove(PASSWORD_ENCRYPT);//用户密码
        edit.commit();
    }
    /**
     * Removes the gesture flag, pattern and error count together, so isGestureOpen returns false,
     * getGesturePwd null and getGestureErrorNum 0.
     */
    public static void eraseGes(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PORTAL_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.remove(GESTUREOPEN);//手势开启状态
        edit.remove(GESTUREPWD);//手势密码
        edit.remove(GESTUREERRORNUM);//手势密码验证错误次数
        edit.commit();
    }
}
