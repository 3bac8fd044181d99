/*
 * Builds and sends this portal client's server calls. Most methods put a query string on
 * <domain>/r/jd and run it through AslpAutoLoginTask with a callback. The rest call
 * AslpUtil.requestAslp on a named ASLP service, after installing listeners that save a refreshed
 * sid, the web cookie and the MDM switch. The login paths (login, register, reLogin, getSession)
 * send the credentials plus an AES copy of the password. On success they pass the response to
 * commonLogin, which copies server settings into PortalEnv and PreferenceHelper and keeps the
 * stored organisation list in step. Almost every request reads PortalEnv's sid, and commonLogin
 * and the sid listeners write it, so the sid is the state all methods share.
 */
package com.evvalio.byod.portal.modelkit.common.http;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;
import com.evvalio.apps.tools.aslp.AslpResponse;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.apps.tools.aslp.IOUtils;
import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.BuildConfig;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpError;
import com.evvalio.byod.portal.modelkit.common.http.aslp.SyncHttpRequest;
import com.evvalio.byod.portal.modellib.policy.ConfigUpdateUtil;
import com.evvalio.byod.portal.modelkit.common.policy.PolicyManagerUtil;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.modelkit.work.InstallActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.db.AwsGroupMemberDao;
import com.evvalio.byod.portal.modellib.db.ContactDao;
import com.evvalio.byod.portal.modellib.db.DeptDao;
import com.evvalio.byod.portal.modellib.db.GroupDao;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.download.DownloadManager;
import com.evvalio.byod.portal.modellib.download.Downloader;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.AppPage;
import com.evvalio.byod.portal.modellib.model.Device;
import com.evvalio.byod.portal.modellib.model.DownloadItem;
import com.evvalio.byod.portal.modellib.model.Org;
import com.evvalio.byod.portal.modellib.model.UpdateInfo;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.AESUtils;
import com.evvalio.byod.portal.util.JsonUtil;
import com.evvalio.byod.portal.util.NetWorkUtils;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.SecurityPolicy;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.byod.portal.util.UriUtils;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.amap.api.location.AMapLocation;
import com.finddreams.languagelib.MultiLanguageUtil;
import com.sangfor.ssl.SangforAuth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * All members are static, and the only fields are constant ASLP ids and the host prefixes built
 * from them, so callers never create an instance. Each call builds its own request and callback.
 */
public class RequestHelper {
    private static final String appId = "com.evvalio.apps.rongim";
    private static final String aslpHost = "aslp://" + appId + "/";
    private static final String entaddressAppId = "com.evvalio.apps.entaddress";
    private static final String entaddressAslpHost = "aslp://" + entaddressAppId + "/";
    private static final String workbenchId = "com.evvalio.apps.workbench";
    private static final String workbenchAslpHost = "aslp://" + workbenchId + "/";
    private static final String mesAppId = "com.evvalio.apps.notification";
    private static final String mesAslpHost = "aslp://" + mesAppId + "/";
    private static final String publicId = "com.evvalio.apps.public.service";
    private static final String publicAslpHost = "aslp://" + publicId + "/";

    /**
     * Asks the workbench service for the to-do count, optionally for one type. The response goes
     * to the caller's AslpCallBack, and the sid and cookie listeners set up here update shared
     * state on the way.
     */
    public static void getTaskCount(String typename, AslpCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        // The listener gets a possibly refreshed sid and a second string that it hands to
        // commonConfig. Only "true" or "false" in that string change the MDM state; anything else,
        // including null, changes nothing.
        AslpSidUpdateListener sidUpdateListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                // An empty sid is ignored so that a response carrying no new session never blanks
                // the sid that every later request sends.
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        // With no type the params object stays empty and is sent as "{}". A type of "leave" would
        // give {"type":"leave"}.
        if (!TextUtils.isEmpty(typename)) {
            jsonObject.put("type", typename);
        }

        // Both listeners are registered through AslpUtil's static setters before requestAslp is
        // called, so they are in place when this request's response comes back. Other methods in
        // this class register their own copies the same way.
        AslpUtil.setAslpSidUpdateListener(sidUpdateListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {

            @Override
            public void onUpdate(String response) {
                // Only a non-empty cookie string is stored, so a response without a cookie keeps
                // the one saved earlier.
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        // The base address comes from PortalEnv.getDomain rather than from PreferenceHelper. The
        // current sid goes as the authentication argument, and the workbench prefix plus the
        // service name forms the target URI.
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), workbenchId, workbenchAslpHost + "TodoTaskCountByUserASLP", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), callBack);

    }

    /**
     * Requests a token from the service under appId. The Boolean force is sent as forceRefresh
     * only when it is non-null: passing null gives "{}", and passing true gives
     * {"forceRefresh":true}.
     */
    public static void getToken(Boolean force, final Context context, AslpCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        if (force != null) {
            jsonObject.put("forceRefresh", force);
        }
        AslpSidUpdateListener sidUpdateListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                // Unlike most listeners here, this one passes the caller's context to
                // commonConfig. The MDM preference is therefore written through that context,
                // while admin removal inside commonConfig still uses the application instance.
                commonConfig(commonConig, context);
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidUpdateListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {

            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        // The domain is also resolved through the caller's context. The request itself is made
        // with the application instance, so it does not depend on an activity still existing.
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(context), appId, aslpHost + "getToken", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), callBack);
    }


    /**
     * Reports the outcome of a device security check: the device id, a result text, an error text,
     * the current root status from SecurityPolicy.isRoot and the sid. It ignores the server's
     * reply.
     */
    public static void deviceSecurityCheck(Context context, String resultTip, String error) {
        String deviceId = PortalEnv.getInstance().getDevice().getDeviceId();
        JSONObject object = new JSONObject();
        object.put("deviceId", deviceId);
        object.put("result", resultTip);
        object.put("root", SecurityPolicy.isRoot(context));
        object.put("errorMsg", error);
        object.put("sid", PortalEnv.getInstance().getSid());


        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobileDeviceSecurityCheck"));
        params.add(new BasicNameValuePair("params", object.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        // Names and values are joined exactly as they are. Only values that were passed through
        // Uri.encode or URLEncoder before being added reach the server encoded; the params JSON
        // here is appended as plain text.
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        // The loop leaves a trailing '&' after the last pair. The list always holds at least one
        // pair, so the last character is that '&': "cmd=X&sid=Y&" becomes "cmd=X&sid=Y".
        url.deleteCharAt(url.length() - 1);

        // onSuccess is overridden with an empty body, so a successful reply is discarded. No
        // HttpCallBack is passed in, so no caller is told either way.
        CallBackWithProgress callback = new CallBackWithProgress(context) {

            @Override
            protected void onSuccess(JSONObject response) {

            }
        };
        // This call alone uses AslpReLoginTask, where the rest use AslpAutoLoginTask.
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets the task run alongside other tasks
        // instead of queueing on AsyncTask's default serial executor.
        new AslpReLoginTask(callback, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());

    }


    /**
     * Looks up categories for the given app ids, which are passed through untouched.
     * CallBackWithProgress wraps the caller's HttpCallBack and is tied to the activity it is
     * given.
     */
    public static void queryAppCategory(String appIds, Activity context, HttpCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", PortalEnv.getInstance().getSid());
        jsonObject.put("appIds", appIds);

        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/queryAppCategoryAslp"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress back = new CallBackWithProgress(context, callBack);
        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Lists apps in the given order. The OS type is fixed at 2 and the device type comes from the
     * caller. navId and key are each sent only when non-null.
     */
    public static void getAppList(Activity context, int order, int deviceType, final String navId, String key, HttpCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", PortalEnv.getInstance().getSid());
        jsonObject.put("order", order);
        jsonObject.put("osType", 2);
        jsonObject.put("deviceType", deviceType);
        if (navId != null) {
            jsonObject.put("navId", navId);
        }
        if (key != null) {
            // The search key is URL-encoded as UTF-8 before it goes into the JSON, so "a b" is
            // sent as "a+b". UTF-8 is a charset every Java platform must support, so the catch
            // block is only there to satisfy the checked exception.
            try {
                jsonObject.put("key", URLEncoder.encode(key, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobileListApp"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        // The loading text comes from the application's resources, not the activity's, so it
        // follows the application's locale configuration.
        CallBackWithProgress back = new CallBackWithProgress(context, callBack, MyApplication.getInstance().getString(R.string.portal_applist_loading));
        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Fetches badge counts using a base address supplied by the caller instead of the stored
     * domain. The cmd value is the badge command that commonLogin stored from the login response's
     * "badgeCmd", which is "" when the server sent none.
     */
    public static void getBadgesCmd(Activity activity, String api, HttpWithErrorCallBack httpWithErrorCallBack) {
        StringBuilder url = new StringBuilder();
        url.append(api);
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", PreferenceHelper.getBadgeCmd(activity)));
        // This request sends the session as a plain sid parameter rather than as authentication.
        // Its reply goes to a background callback that shows no toast.
        params.add(new BasicNameValuePair("sid", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        BackGroundAslpNoToastCallBack back = new BackGroundAslpNoToastCallBack(activity, httpWithErrorCallBack);
        new AslpAutoLoginTask(back, activity).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Requests recommended apps with the OS type fixed at 2 and the device type fixed at 1,
     * whatever the actual device is.
     */
    public static void getRecommendApp(Activity activity, HttpCallBack callback) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", PortalEnv.getInstance().getSid());
        jsonObject.put("osType", 2);
        jsonObject.put("deviceType", 1);
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(activity));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobileRecommendApp"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress call = new CallBackWithProgress(activity, callback);
        new AslpAutoLoginTask(call, activity).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Works like the Activity overload, but hands the modelkit AslpCallBack straight to the task
     * with no progress wrapper. It also adds deviceTypeRestrict when the device reports itself as
     * a tablet yet asks for deviceType 1; a tablet asking for 2, or a phone asking for 1, sends no
     * such flag.
     */
    public static void getAppList(final Context context, int order, int deviceType, final String navId, String key, com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", PortalEnv.getInstance().getSid());
        jsonObject.put("order", order);
        jsonObject.put("osType", 2);
        jsonObject.put("deviceType", deviceType);
        if (PortalEnv.getInstance().getDevice().isTable() && deviceType == 1) {
            jsonObject.put("deviceTypeRestrict", true);
        }
        if (navId != null) {
            jsonObject.put("navId", navId);
        }
        if (key != null) {
            try {
                jsonObject.put("key", URLEncoder.encode(key, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobileListApp"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        new AslpAutoLoginTask(callBack, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Logs in against the stored domain. On success it saves the credentials and session and runs
     * commonLogin. On failure it writes a readable reason into the optional tips view.
     */
    public static void login(final Activity context, final String userId, final String pwd, Device deviceInfo, HttpCallBack callback, final TextView tips) {

        String ph = "";
        StringBuilder url = new StringBuilder();
        TelephonyManager telMgr = (TelephonyManager) MyApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null or throw when the phone number is unavailable or not
        // permitted. The exception is swallowed, and a null is replaced by "" when the parameter
        // is added.
        try {
            ph = telMgr.getLine1Number(); // 获取本机号码
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The password travels twice: once Uri-encoded as pwd, and once AES-encrypted as enpwd.
        // The enpwd key is MD5_16 of MD5_32 of the user id written twice, so for user "alice" the
        // key comes from hashing "alicealice".
        params.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_USER_LOGIN"));
        params.add(new BasicNameValuePair("userid", Uri.encode(userId)));
        params.add(new BasicNameValuePair("pwd", Uri.encode(pwd)));
        params.add(new BasicNameValuePair("enpwd", Uri.encode(AESUtils.encrypt(pwd, MD5.MD5_16(MD5.MD5_32(userId + userId))))));
        params.add(new BasicNameValuePair("deviceType", String.valueOf(deviceInfo.getDeviceType())));
        params.add(new BasicNameValuePair("deviceId", deviceInfo.getDeviceId()));
        params.add(new BasicNameValuePair("phoneNumber", ph != null ? ph : ""));
        // The root flag is read again at send time, so a device rooted after an earlier login
        // reports true on this request.
        params.add(new BasicNameValuePair("root", String.valueOf(SecurityPolicy.isRoot(MyApplication.getInstance()))));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress back = new CallBackWithProgress(context,
                callback, MyApplication.getInstance()
                .getString(R.string.portal_login_loading)) {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The password is stored encrypted under MD5_32 of the device id. If encryption
                // fails, the exception is printed and login continues without a stored password,
                // so a later silent reLogin finds none.
                try {
                    String enPwd = Crypto.encrypt(context, MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), pwd);
                    PreferenceHelper.setPasswordEncrypt(context, enPwd);
                    PortalEnv.getInstance().setEnPwd(enPwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The uid must be saved before commonLogin runs, because commonLogin reads
                // PreferenceHelper.getUID when it creates or matches the entry for this
                // organisation.
                PreferenceHelper.setUID(context, userId);

                // The whole login response is mapped onto User. If the server sent no uid, the
                // typed user id is used, so the user in PortalEnv always has one.
                User user = JSON.parseObject(jsonObject.toJSONString(), User.class);
                if (TextUtils.isEmpty(user.getUid())) {
                    user.setUid(userId);
                }
                // These fields go into PortalEnv before commonLogin, which sets the same sid,
                // user, asset type, register date, background and support texts again from the
                // same response.
                PortalEnv.getInstance().setSid(jsonObject.getString("sid"));
                PortalEnv.getInstance().setUser(user);

                PortalEnv.getInstance().getDevice().setAssetType(jsonObject.getIntValue("assetType"));
                // registerDate is converted only when present, so a response without it keeps the
                // device's previous date. The millisecond value becomes a java.sql.Date.
                if (jsonObject.getLong("registerDate") != null) {
                    PortalEnv.getInstance().getDevice().setRegisterDate(new Date(jsonObject.getLong("registerDate")));
                }
                PortalEnv.getInstance().setBackgroundUrl(jsonObject.getString("background"));
                PortalEnv.getInstance().setSupportContent(jsonObject.getString("supportContent"));
                PortalEnv.getInstance().setSupportTitle(jsonObject.getString("supportTitle"));

                commonLogin(userId, context, jsonObject);

                // The sid is stripped before the response is saved as the info record; commonLogin
                // has already stored the sid on its own through setSid.
                jsonObject.remove("sid");
                PreferenceHelper.setInfo(context, jsonObject.toJSONString());
            }

            @Override
            public void onError(AslpError error) {
                // The progress dialog is dismissed first, so it closes even when there is no tips
                // view to fill.
                dismissProgressDialog();
                if (tips != null) {
                    tips.setVisibility(View.VISIBLE);
                    // With neither a mobile nor a Wi-Fi connection, the generic network-failure
                    // text is shown whatever the exception was.
                    if (NetWorkUtils.checkPhoneConnection(context) ||
                            NetWorkUtils.checkWifiConnection(context)) {
                        // When the cause is null, the tip is made visible but its text is left as
                        // it was. Class names are compared exactly, so a subclass such as
                        // javax.net.ssl.SSLException does not match the java.io.IOException
                        // branch.
                        Throwable throwable = error.getCause();
                        if (throwable != null) {// 若在请求过程中出现异常
                            if (throwable.getClass().getName()
                                    .equals("java.io.IOException")) {// 客户端域名未经认证（不受信任）
                                // An IOException whose message contains "was not verified" gets
                                // the host-verification text. Any other IOException is reported as
                                // a plain network failure.
                                if (throwable.getMessage() != null && throwable.getMessage().contains("was not verified")) {
                                    tips.setText(R.string.msg_exception_host);
                                } else {
                                    tips.setText(R.string.msg_network_fail);
                                }
                            } else if (throwable.getClass().getName()
                                    .equals("java.net.ConnectException")) {// 连接错误
                                // Inside a ConnectException the message text picks the tip:
                                // refused, connect failed, or timed out. A null message or any
                                // other text falls back to the plain network failure.
                                if (throwable.getMessage() != null && throwable.getMessage().contains(
                                        "Connection refused")) {// 服务器端服务端口未开启
                                    tips.setText(R.string.msg_exception_reconnect);
                                } else if (throwable.getMessage() != null && throwable.getMessage().contains(
                                        "connect failed")) {
                                    // For "connect failed", isNet decides between two network
                                    // texts, giving a more specific message when no usable network
                                    // is found.
                                    if (!NetWorkUtils.isNet(context)) {
                                        tips.setText(R.string.msg_network_fail1);
                                    } else {
                                        tips.setText(R.string.msg_network_fail);
                                    }
                                } else if (throwable.getMessage() != null && throwable.getMessage().contains(
                                        "Connection timed out")) {
                                    tips.setText(R.string.msg_exception_connecttimeout);
                                } else {
                                    tips.setText(R.string.msg_network_fail);
                                }
                            } else if (throwable.getClass().getName()
                                    .equals("java.net.UnknownHostException")) {
                                // An unknown host and a socket timeout each get their own text; a
                                // timeout shares the text used for "Connection timed out".
                                tips.setText(R.string.msg_exception_unknownhost);
                            } else if (throwable.getClass().getName()
                                    .equals("java.net.SocketTimeoutException")) {
                                tips.setText(R.string.msg_exception_connecttimeout);
                            } else if (throwable
                                    .getClass()
                                    .getName()
                                    .equals("javax.net.ssl.SSLHandshakeException")) {
                                // A failed TLS handshake gets the SSL text. Any class not matched
                                // above ends on msg_exception_url.
                                tips.setText(R.string.msg_exception_ssl);
                            } else if (throwable
                                    .getClass()
                                    .getName()
                                    .contains(
                                            "java.net.MalformedURLException")
                                    && throwable.getClass()
                                    .getName()
                                    .contains(
                                            "java.io.FileNotFoundException")) {
                                tips.setText(R.string.msg_exception_url);
                            } else {
                                tips.setText(R.string.msg_exception_url);
                            }
                        }
                    } else {
                        tips.setText(R.string.msg_network_fail);
                    }
                }
            }

            @Override
            public void onFailer(int errorCode, String errorMsg) {
                // A server-side failure shows the server's message exactly as sent, in place of
                // any text from an earlier attempt.
                dismissProgressDialog();
                if (tips != null) {
                    tips.setVisibility(View.VISIBLE);
                    tips.setText(errorMsg);
                }
            }
        };

        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url.toString()});

    }

    /**
     * Fetches the web-app navigation with the OS type 2 and the device type fixed at 2. The
     * loading text is the one used by the app-list calls.
     */
    public static void getWebAppNavigation(Activity context, HttpCallBack callback) {
        JSONObject object = new JSONObject();
        object.put("osType", 2);
        object.put("deviceType", 2);

        StringBuilder api = new StringBuilder();
        api.append(PreferenceHelper.getDomain(context));
        api.append("/r/jd?");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobileWebAppNavigation"));
        params.add(new BasicNameValuePair("authentication", PortalEnv
                .getInstance().getSid()));
        params.add(new BasicNameValuePair("params", object.toJSONString()));

        for (NameValuePair param : params) {
            api.append(param.getName());
            api.append("=");
            api.append(param.getValue());
            api.append("&");
        }
        api.deleteCharAt(api.length() - 1);

        CallBackWithProgress back = new CallBackWithProgress(context, callback, MyApplication.getInstance().getString(R.string.portal_applist_loading));
        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, api.toString());
    }

    /**
     * Uploads the device position with the sid and fixed OS and device types. Coordinates are sent
     * as strings made by concatenation, so a longitude of 121.47 becomes "121.47".
     */
    public static void sendLoacation(String deviceId, AMapLocation amapLocation) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", PortalEnv.getInstance().getSid());
        jsonObject.put("osType", 2);
        jsonObject.put("deviceType", 1);
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("longitude", "" + amapLocation.getLongitude());
        jsonObject.put("latitude", "" + amapLocation.getLatitude());
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(MyApplication.getInstance()));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobileUploadLocation"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv
                .getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        // Every callback method is empty, so the upload is fire-and-forget: neither errors nor
        // replies reach anyone. The task runs on the application instance, so no activity needs to
        // be alive.
        com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack back = new com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailer(int errorCode, String errorMsg) {

            }

            @Override
            public void onError(AslpError error) {

            }
        };
        new AslpAutoLoginTask(back, MyApplication.getInstance()).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Queries the user's groups from the service under appId and sends an empty string as params,
     * where other calls send a JSON object.
     */
    public static void queryMyGroup(AslpCallBack back) {
        AslpSidUpdateListener sidUpdateListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };

        AslpUtil.setAslpSidUpdateListener(sidUpdateListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {

            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), appId, aslpHost + "queryMyGroup", "", PortalEnv.getInstance().getSid(), back);

    }

    /**
     * Logs in to a domain chosen by the caller, which may differ from the stored one. On success
     * it clears data left by a different user or domain, saves the session through commonLogin,
     * and, on Wi-Fi only, starts downloading the apps the server distributes automatically.
     */
    public static void register(final Activity context, final String domain, final String userId, final String pwd, Device deviceInfo, HttpCallBack callback, final TextView tips) {
        String ph = "";
        StringBuilder url = new StringBuilder();
        TelephonyManager telMgr = (TelephonyManager) MyApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            ph = telMgr.getLine1Number(); // 获取本机号码
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        url.append(domain);
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_USER_LOGIN"));
        params.add(new BasicNameValuePair("userid", Uri.encode(userId)));
        params.add(new BasicNameValuePair("pwd", Uri.encode(pwd)));
        params.add(new BasicNameValuePair("enpwd", Uri.encode(AESUtils.encrypt(pwd, MD5.MD5_16(MD5.MD5_32(userId + userId))))));
        params.add(new BasicNameValuePair("deviceType", String.valueOf(deviceInfo.getDeviceType())));
        params.add(new BasicNameValuePair("deviceId", deviceInfo.getDeviceId()));
        // Brand and model are Uri-encoded because they can contain spaces. osName is appended as
        // it is.
        params.add(new BasicNameValuePair("deviceBrand", Uri.encode(deviceInfo.getDeviceBrand())));
        String deviceMode = deviceInfo.getDeviceModel();
        // Models longer than 32 characters are cut with substring(0, 31), which keeps the first 31
        // characters: a 40-character model is sent as its first 31. Models of exactly 32
        // characters or fewer are sent whole.
        if (deviceMode.length() > 32) {
            deviceMode = deviceMode.substring(0, 31);
        }
        params.add(new BasicNameValuePair("deviceModel", Uri.encode(deviceMode)));
        params.add(new BasicNameValuePair("osName", deviceInfo.getOsName()));
        params.add(new BasicNameValuePair("phoneNumber", ph != null ? ph : ""));
        params.add(new BasicNameValuePair("root", String.valueOf(SecurityPolicy.isRoot(MyApplication.getInstance()))));

        // Locale type 1 sends "en" and type 2 sends "cn". Any other value keeps the initial "cn".
        int type = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String lang = "cn";
        if (type == 2) {
            lang = "cn";
        } else if (type == 1) {
            lang = "en";
        }
        params.add(new BasicNameValuePair("lang", lang));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress back = new CallBackWithProgress(context,
                callback, MyApplication.getInstance()
                .getString(R.string.portal_login_loading)) {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The previous uid is read before anything is erased, because the erase steps
                // below clear it.
                String lastUserId = PreferenceHelper.getUID(context);
                String orgInfo = PreferenceHelper.getMutipleOrg(context);
                if (!TextUtils.isEmpty(orgInfo)) {
                    ArrayList<Org> orgs = new ArrayList<Org>();
                    if (!TextUtils.isEmpty(orgInfo)) {
                        try {
                            orgs.addAll(JSON.parseArray(orgInfo, Org.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Only the first saved organisation for this domain that belongs to another
                    // uid is cleaned. Its messages, groups, departments and users under that uid
                    // are deleted, and so are all group members across uids. A parse failure
                    // leaves the list empty, so nothing is deleted.
                    for (Org org : orgs) {
                        if (org.getUrl().equals(domain) && !TextUtils.isEmpty(org.getUid()) && !org.getUid().equals(userId)) {
                            MessageDao.getInstance(context).deleteAllWithUid(domain, org.getUid());
                            GroupDao.getInstance(context).deleteAllWithUid(domain, org.getUid());
                            DeptDao.getInstance(context).deleteAllWithUid(domain, org.getUid());
                            UserDao.getInstance(context).deleteAllWithUid(domain, org.getUid());
                            AwsGroupMemberDao.getInstance(context).deleteAllMembers();
                            break;
                        }
                    }
                }
                // On a user switch the preferences are wiped, including those kept per other user,
                // and only the domain is put back. For example, logging in as "bob" after "alice"
                // keeps the address but drops alice's settings.
                if (!TextUtils.isEmpty(lastUserId) && !userId.equals(lastUserId)) {
                    String beforeDomain = PreferenceHelper.getDomain(context);
                    PreferenceHelper.erase(context);
                    PreferenceHelper.eraseWithOtherUser(context);
                    PreferenceHelper.setDomain(context, beforeDomain);
                }

                // On a domain switch the stored (old) domain is kept through the wipe, and
                // contacts and cached local apps are cleared. The new domain is written only in
                // the next block, because there the domain no longer matches.
                if (!TextUtils.isEmpty(PreferenceHelper.getDomain(context)) && !domain.equals(PreferenceHelper.getDomain(context))) {
                    String beforeDomain = PreferenceHelper.getDomain(context);
                    ContactDao.getInstance(context).deleteAll();
                    PreferenceHelper.erase(context);
                    PreferenceHelper.setDomain(context, beforeDomain);
                    LocalAppManager.getInstance().clear();
                    if (LocalAppManager.getInstance()!=null&&LocalAppManager.getInstance().getLocalAppPages()!=null){
                        LocalAppManager.getInstance().getLocalAppPages().clear();
                    }
                }


                // The password is encrypted and stored after the wipes above, so an erase cannot
                // remove the copy saved for this login.
                try {
                    String enPwd = Crypto.encrypt(context, MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), pwd);
                    PreferenceHelper.setPasswordEncrypt(context, enPwd);
                    PortalEnv.getInstance().setEnPwd(enPwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The domain is written here, before commonLogin. commonLogin uses getDomain as
                // the organisation URL, so writing it later would file this login under the old
                // address.
                if (!userId.equals(PreferenceHelper.getUID(context)) || !domain.equals(PreferenceHelper.getDomain(context))) {
                    PreferenceHelper.setLocalApps(context, null);
                    PortalEnv.getInstance().setUpdateInfo(null);
                    LocalAppManager.getInstance().clear();
                    PreferenceHelper.setDomain(MyApplication.getInstance(), domain);
                    if (LocalAppManager.getInstance()!=null&&LocalAppManager.getInstance().getLocalAppPages()!=null){
                        LocalAppManager.getInstance().getLocalAppPages().clear();
                    }
                }


                // UID is set before commonLogin for the same reason: the organisation branches
                // compare each entry's uid with getUID.
                PreferenceHelper.setUID(context, userId);
                commonLogin(userId, context, jsonObject);
                jsonObject.remove("sid");
                PreferenceHelper.setInfo(context, jsonObject.toJSONString());

                // The apps the server lists under "autoDistributeApps" are converted to AppItems.
                // The download manager is initialised before any downloader is looked up or
                // created.
                JSONArray array = jsonObject
                        .getJSONArray("autoDistributeApps");
                DownloadManager.getInstance().initLocalDownload(MyApplication.getInstance());
                final List<AppItem> reList = JsonUtil
                        .jsonArrayToList(array);

                final Context contextApp = MyApplication.getInstance();

                // Automatic installs are only started on Wi-Fi. On a mobile connection the list is
                // parsed but no download begins.
                if (NetWorkUtils.isWifi(contextApp)) {
                    for (int index = 0; index < reList.size(); index++) {
                        final AppItem appItem = reList.get(index);
                        String realAppId = "";
                        // realAppId, when set, is the package checked on the device; otherwise the
                        // portal appId is used. An app whose version lookup returns text counts as
                        // installed.
                        if (!TextUtils.isEmpty(appItem.getRealAppId())) {
                            realAppId = appItem.getRealAppId();
                        } else {
                            realAppId = appItem.getAppId();
                        }
                        String version = PackageUtil.getAppVersion(contextApp, realAppId);
                        if (!TextUtils.isEmpty(version)) {
                            // An installed app is only marked installed and given its version; no
                            // download is started. The "WithoutNotify" setter changes the state
                            // without informing observers.
                            appItem.setInstalledWithoutNotify(true);
                            appItem.setVersion(version);
                        } else {
                            // HTML5 apps keep their installed flag. Native apps are marked not
                            // installed before their download.
                            if (!appItem.isHtml5()) {
                                appItem.setInstalledWithoutNotify(false);
                            }
                            // An existing downloader for the app is resumed rather than replaced,
                            // so a partial file from an earlier run is kept.
                            Downloader download = DownloadManager
                                    .getInstance().getDownload(
                                            appItem.getAppId());
                            // 2 = downloading
                            appItem.setState(2);
                            if (download != null) {
                                download.resume();
                            } else {

                                // Resources of type "h5plus" are saved as <appId>.zip. Every other
                                // type takes the name DownloadManager.getFileName gives for the
                                // app id.
                                String appid_h5plus = "";
                                if (!TextUtils.isEmpty(appItem.getResourceType()) && appItem.getResourceType().equals("h5plus")) {
                                    appid_h5plus = appItem.getAppId() + ".zip";
                                } else {
                                    appid_h5plus = DownloadManager.getFileName(appItem.getAppId());
                                }

                                // If verifyURL returns null, the app is skipped without a
                                // download, and it stays in the "downloading" state set above.
                                URL url = DownloadManager
                                        .verifyURL(appItem.getDownloadUrl());
                                if (url != null) {
                                    // create downloader
                                    download = DownloadManager.getInstance().createDownload(
                                            contextApp, appItem.getAppId(), url,
                                            DownloadManager.getDefaultDownloadFolder(contextApp),
                                            appid_h5plus, 0, appItem);

                                    // Any file left at the target path is deleted first, so the
                                    // new download does not meet an old or partial copy.
                                    File file = new File(download.getOutputFolder() + download.getFileName());

                                    if (file.exists()) {
                                        file.delete();
                                    }

                                    // The declared size is cast to int for the downloader. Sizes
                                    // beyond Integer.MAX_VALUE would wrap.
                                    download.setFileSize((int) appItem.getSize());
                                    download.download();
                                    LocalAppManager.getInstance().addAppItem(appItem);
                                    final DownloadItem item = new DownloadItem();
                                    item.setAppId(appItem.getAppId());
                                    item.setDownloadUrl(appItem.getDownloadUrl());
                                    // The observer fires on every downloader change but only acts
                                    // when the state is 2, which the code marks as complete.
                                    download.addObserver(new Observer() {

                                        @Override
                                        public void update(Observable arg0,
                                                           Object arg1) {
                                            Downloader downloader = (Downloader) arg0;
                                            // 2 = download complete
                                            if (downloader.getState() == 2) {
                                                // install
                                                Intent install = new Intent("android.intent.action.VIEW");
                                                // FLAG_ACTIVITY_NEW_TASK is needed because the
                                                // install screen is started from the application
                                                // context, not from an activity.
                                                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                install.setDataAndType(UriUtils.getFileUri(contextApp, new File(downloader.getOutputFolder()
                                                        + downloader.getFileName())), "application/vnd.android.package-archive");
                                                // From Android N on, the file Uri from UriUtils must
                                                // be granted read access so the package installer
                                                // can open it.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                }
                                                // The app is recorded as awaiting install before the
                                                // installer opens.
                                                LocalAppManager.getInstance().addToInstallApp(appItem);
                                                MyApplication.getInstance().startActivity(install);
                                            }
                                        }
                                    });
                                    // The state is set quietly first, then the item is added or
                                    // updated in LocalAppManager so it is not listed twice.
                                    // Finally setState(2) informs observers once the list already
                                    // holds the item.
                                    appItem.setStateWithoutNotify(2);
                                    if (!LocalAppManager.getInstance().containsApp(appItem)) {
                                        LocalAppManager.getInstance().addAppItem(appItem);
                                    } else {
                                        LocalAppManager.getInstance().updateAppItem(appItem);
                                    }
                                    appItem.setState(2);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(AslpError error) {
                dismissProgressDialog();
                if (tips != null) {
                    tips.setVisibility(View.VISIBLE);
                    // The cause is read before the connectivity check. With no connection, the
                    // network-failure text is still shown.
                    Throwable throwable = error.getCause();
                    if (NetWorkUtils.checkPhoneConnection(context) ||
                            NetWorkUtils.checkWifiConnection(context)) {

                        if (throwable != null) {// 若在请求过程中出现异常
                            if (throwable.getClass().getName()
                                    .equals("java.io.IOException")) {// 客户端域名未经认证（不受信任）
                                if (throwable.getMessage() != null && throwable.getMessage().contains("was not verified")) {
                                    tips.setText(R.string.msg_exception_host);
                                } else {
                                    tips.setText(R.string.msg_network_fail);
                                }
                            } else if (throwable.getClass().getName()
                                    .equals("java.net.ConnectException")) {// 连接错误
                                if (throwable.getMessage() != null && throwable.getMessage().contains(
                                        "Connection refused")) {// 服务器端服务端口未开启
                                    tips.setText(R.string.msg_exception_reconnect);
                                } else if (throwable.getMessage() != null && throwable.getMessage().contains(
                                        "connect failed")) {
                                    if (!NetWorkUtils.isNet(context)) {
                                        tips.setText(R.string.msg_network_fail1);
                                    } else {
                                        tips.setText(R.string.msg_network_fail);
                                    }
                                } else if (throwable.getMessage() != null && throwable.getMessage().contains(
                                        "Connection timed out")) {
                                    tips.setText(R.string.msg_exception_connecttimeout);
                                } else {
                                    tips.setText(R.string.msg_network_fail);
                                }
                            } else if (throwable.getClass().getName()
                                    .equals("java.net.UnknownHostException")) {
                                // Unlike login, an unknown host and a FileNotFoundException both
                                // show msg_exception_connectfail here. A SocketTimeoutException
                                // has no branch of its own and ends on msg_exception_url.
                                tips.setText(R.string.msg_exception_connectfail);
                            } else if (throwable.getClass().getName()
                                    .equals("java.io.FileNotFoundException")) {
                                tips.setText(R.string.msg_exception_connectfail);
                            } else if (throwable.getClass().getName()
                                    .equals("java.net.UnknownHostException")) {
                                tips.setText(R.string.msg_exception_unknownhost);
                            } else if (throwable
                                    .getClass()
                                    .getName()
                                    .equals("javax.net.ssl.SSLHandshakeException")) {
                                tips.setText(R.string.msg_exception_ssl);
                            } else if (throwable
                                    .getClass()
                                    .getName()
                                    .contains(
                                            "java.net.MalformedURLException")
                                    && throwable.getClass()
                                    .getName()
                                    .contains(
                                            "java.io.FileNotFoundException")) {
                                tips.setText(R.string.msg_exception_url);
                            } else {
                                tips.setText(R.string.msg_exception_url);
                            }
                        }
                    } else {
                        tips.setText(R.string.msg_network_fail);
                    }
                }
            }

            @Override
            public void onFailer(int errorCode, String errorMsg) {
                // Server failures show the server's own message in the tips view when one was
                // given.
                dismissProgressDialog();
                if (tips != null) {
                    tips.setVisibility(View.VISIBLE);
                    tips.setText(errorMsg);
                }
            }

        };

        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url.toString()});
    }

    /**
     * Logs in again against apiPrefix with the saved identity, then performs the same cleanup as
     * register. It does not save apiPrefix as the domain; the stored domain must already be set.
     */
    public static void reLogin(final Activity context, String apiPrefix, final String nameOld, String password, Device deviceInfo, HttpCallBack back) {
        StringBuilder url = new StringBuilder();
        String ph = "";
        TelephonyManager telMgr = (TelephonyManager) MyApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            ph = telMgr.getLine1Number(); // 获取本机号码
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        url.append(apiPrefix);
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_USER_LOGIN"));
        params.add(new BasicNameValuePair("userid", Uri.encode(nameOld)));
        params.add(new BasicNameValuePair("pwd",Uri.encode(password)));
        // enpwd uses the same key derivation as login: MD5_16 of MD5_32 of nameOld written twice.
        params.add(new BasicNameValuePair("enpwd", Uri.encode(AESUtils.encrypt(password, MD5.MD5_16(MD5.MD5_32(nameOld + nameOld))))));
        params.add(new BasicNameValuePair("deviceType", String.valueOf(deviceInfo.getDeviceType())));
        params.add(new BasicNameValuePair("deviceId", deviceInfo.getDeviceId()));
        params.add(new BasicNameValuePair("deviceBrand", Uri.encode(deviceInfo.getDeviceBrand())));
        String deviceMode = deviceInfo.getDeviceModel();
        if (deviceMode.length() > 32) {
            deviceMode = deviceMode.substring(0, 31);
        }
        params.add(new BasicNameValuePair("deviceModel", Uri.encode(deviceMode)));
        params.add(new BasicNameValuePair("osName", deviceInfo.getOsName()));
        params.add(new BasicNameValuePair("phoneNumber", ph != null ? ph : ""));
        params.add(new BasicNameValuePair("root", String.valueOf(SecurityPolicy.isRoot(MyApplication.getInstance()))));

        int type = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String lang = "cn";
        if (type == 2) {
            lang = "cn";
        } else if (type == 1) {
            lang = "en";
        }
        params.add(new BasicNameValuePair("lang", lang));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        // No loading text is passed, so the wrapper is created with the caller's HttpCallBack
        // alone.
        CallBackWithProgress re_back = new CallBackWithProgress(context, back) {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String lastUserId = PreferenceHelper.getUID(context);
                String orgInfo = PreferenceHelper.getMutipleOrg(context);
                if (!TextUtils.isEmpty(orgInfo)) {
                    ArrayList<Org> orgs = new ArrayList<Org>();
                    if (!TextUtils.isEmpty(orgInfo)) {
                        try {
                            orgs.addAll(JSON.parseArray(orgInfo, Org.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    for (Org org : orgs) {
                        // This finds the first saved organisation at apiPrefix held by a different
                        // uid and deletes that uid's messages, groups, departments and users, plus
                        // all group members.
                        if (org.getUrl().equals(apiPrefix) && !TextUtils.isEmpty(org.getUid()) && !org.getUid().equals(nameOld)) {
                            MessageDao.getInstance(context).deleteAllWithUid(apiPrefix, org.getUid());
                            GroupDao.getInstance(context).deleteAllWithUid(apiPrefix, org.getUid());
                            DeptDao.getInstance(context).deleteAllWithUid(apiPrefix, org.getUid());
                            UserDao.getInstance(context).deleteAllWithUid(apiPrefix, org.getUid());
                            AwsGroupMemberDao.getInstance(context).deleteAllMembers();
                            break;
                        }
                    }
                }
                // A user switch wipes the preferences and keeps only the domain, as in register.
                if (!TextUtils.isEmpty(lastUserId) && !nameOld.equals(lastUserId)) {
                    String beforeDomain = PreferenceHelper.getDomain(context);
                    PreferenceHelper.erase(context);
                    PreferenceHelper.eraseWithOtherUser(context);
                    PreferenceHelper.setDomain(context, beforeDomain);
                }
                // The password is re-encrypted under the device id and stored again, so the saved
                // copy matches the password just used.
                try {
                    String enPwd = Crypto.encrypt(context, MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), password);
                    PreferenceHelper.setPasswordEncrypt(context, enPwd);
                    PortalEnv.getInstance().setEnPwd(enPwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When the user or address differs from what is stored, only the cached local
                // apps, the update info and the page list are cleared. Unlike register,
                // LocalAppManager itself is not cleared and the domain is not written.
                if (!nameOld.equals(PreferenceHelper.getUID(context)) || !apiPrefix.equals(PreferenceHelper.getDomain(context))) {
                    PreferenceHelper.setLocalApps(context, null);
                    PortalEnv.getInstance().setUpdateInfo(null);
                    if (LocalAppManager.getInstance()!=null&&LocalAppManager.getInstance().getLocalAppPages()!=null){
                        LocalAppManager.getInstance().getLocalAppPages().clear();
                    }

                }
                // UID is saved before commonLogin so that the organisation matching there sees
                // this user.
                PreferenceHelper.setUID(context, nameOld);

                commonLogin(nameOld, context, jsonObject);

                // The sid is removed before the response is saved as info; commonLogin keeps it in
                // its own preference.
                jsonObject.remove("sid");
                PreferenceHelper.setInfo(context, jsonObject.toJSONString());

                JSONArray array = jsonObject
                        .getJSONArray("autoDistributeApps");

                DownloadManager.getInstance().initLocalDownload(MyApplication.getInstance());
                final List<AppItem> reList = JsonUtil
                        .jsonArrayToList(array);


            }

            // onError and onFailer are overridden with empty bodies, so the progress wrapper's own
            // handling of these cases does not run for a silent re-login.
            @Override
            public void onError(AslpError arg0) {
            }

            @Override
            public void onFailer(int arg0, String arg1) {
            }

        };

        new AslpAutoLoginTask(re_back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Builds the same login URL as the HttpCallBack overload but runs it with the caller's
     * callback directly. None of the preference, password or organisation updates happen here; any
     * session update is left to that callback.
     */
    public static void reLogin(Activity context, String apiPrefix, final String nameOld, String password, Device deviceInfo, com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack back) {
        StringBuilder url = new StringBuilder();
        String ph = "";
        TelephonyManager telMgr = (TelephonyManager) MyApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            ph = telMgr.getLine1Number(); // 获取本机号码
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        url.append(apiPrefix);
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_USER_LOGIN"));
        params.add(new BasicNameValuePair("userid", Uri.encode(nameOld)));
        params.add(new BasicNameValuePair("pwd", Uri.encode(password)));
        params.add(new BasicNameValuePair("enpwd", Uri.encode(AESUtils.encrypt(password, MD5.MD5_16(MD5.MD5_32(nameOld + nameOld))))));
        params.add(new BasicNameValuePair("deviceType", String.valueOf(deviceInfo.getDeviceType())));
        params.add(new BasicNameValuePair("deviceId", deviceInfo.getDeviceId()));
        params.add(new BasicNameValuePair("deviceBrand", Uri.encode(deviceInfo.getDeviceBrand())));
        String deviceMode = deviceInfo.getDeviceModel();
        // Models over 32 characters are cut to 31, so a 35-character model is sent as its first 31
        // characters.
        if (deviceMode.length() > 32) {
            deviceMode = deviceMode.substring(0, 31);
        }
        params.add(new BasicNameValuePair("deviceModel", Uri.encode(deviceMode)));
        params.add(new BasicNameValuePair("osName", deviceInfo.getOsName()));
        params.add(new BasicNameValuePair("phoneNumber", ph != null ? ph : ""));
        params.add(new BasicNameValuePair("root", String.valueOf(SecurityPolicy.isRoot(MyApplication.getInstance()))));

        int type = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String lang = "cn";
        if (type == 2) {
            lang = "cn";
        } else if (type == 1) {
            lang = "en";
        }
        params.add(new BasicNameValuePair("lang", lang));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Lists public services from the public-service id with empty params. The sid and MDM
     * listeners write through the application instance, not the given context.
     */
    public static void getPublicService(Context context, AslpCallBack call) {
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), publicId, publicAslpHost + "getPublicService", "", PortalEnv.getInstance().getSid(), call);
    }


    /**
     * Same request as the Activity form of getAppList, without a progress dialog and without the
     * tablet restriction flag. The caller's modelkit callback receives the outcome directly.
     */
    public static void getAppListBackgtound(final Activity context, int order, int deviceType, final String navId, String key, com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", PortalEnv.getInstance().getSid());
        jsonObject.put("order", order);
        jsonObject.put("osType", 2);
        jsonObject.put("deviceType", deviceType);
        if (navId != null) {
            jsonObject.put("navId", navId);
        }
        if (key != null) {
            try {
                jsonObject.put("key", URLEncoder.encode(key, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobileListApp"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Looks up the public service for one mcId, sent as {"mcId":...}.
     */
    public static void getPublicServiceByMcId(String mcId, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mcId", mcId);
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), publicId, publicAslpHost + "getPublicServiceByMcId", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }


    /**
     * ids is sent as one string value, so any list format it uses must be built by the caller.
     */
    public static void getPublicServiceByIds(String ids, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ids", ids);
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), publicId, publicAslpHost + "getPublicServiceByIds", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * Pages through open public services with an optional keyword. A negative pageStart or
     * pageCount omits that field, so -1 lets the server use its own paging.
     */
    public static void getOpenPublicService(final Context context, int pageStart, int pageCount, final String keyWord, final AslpCallBack back) {
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(keyWord)) {
            // The second argument of Uri.encode lists characters to leave unencoded. All of
            // "utf-8" are letters, digits or '-', which are never encoded anyway, so this gives
            // the same result as Uri.encode(keyWord).
            jsonObject.put("keyword", Uri.encode(keyWord, "utf-8"));
        }
        if (pageStart >= 0) {
            jsonObject.put("pageStart", pageStart);
        }
        if (pageCount >= 0) {
            jsonObject.put("pageCount", pageCount);
        }
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {

            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(), response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), publicId, publicAslpHost + "getOpenPublicService", jsonObject.toString(), PortalEnv.getInstance().getSid(), back);
    }

    // 根据服务端返回的 mdm 开关更新本地设备管理状态
    public static void commonConfig(String mdmEnabled, Context context) {
        // Only the exact strings "true" and "false" act. An empty or null value, or something like
        // "TRUE", leaves the MDM state untouched.
        if (!TextUtils.isEmpty(mdmEnabled)) {
            if (mdmEnabled.equals("true")) {
                // MdmUpdate is flagged only on a change from disabled to enabled, so repeated
                // "true" replies do not keep asking for a policy refresh.
                if (!PreferenceHelper.isMdmEnabled(context)) {
                    PreferenceHelper.setMdmUpdate(MyApplication.getInstance(), true);
                }
                PreferenceHelper.setMdmEnabled(context, true);
            } else if (mdmEnabled.equals("false")) {
                PreferenceHelper.setMdmEnabled(context, false);
                // After disabling, the device-admin component ReceiverAdmin is removed whenever
                // the preference reads back as disabled.
                if (!PreferenceHelper.isMdmEnabled(MyApplication.getInstance())) {
                    PolicyManagerUtil.removeActiveAdmin((DevicePolicyManager) MyApplication.getInstance()
                                    .getSystemService(Context.DEVICE_POLICY_SERVICE),
                            new ComponentName(MyApplication.getInstance(), ReceiverAdmin.class));
                }
            }
        }
    }

    /**
     * synchronized on the class, so two login responses arriving at once apply their settings one
     * after the other rather than mixed. Callers must have stored the uid and, for a new address,
     * the domain first, because the organisation record is built from them.
     */
    public static synchronized void commonLogin(String userId, Context context, JSONObject object) {
        // The login time is copied to PlatformInfo so both hold the same value.
        PortalEnv.getInstance().setLoginTime(System.currentTimeMillis());
        PlatformInfo.getInstance().setLoginTime(PortalEnv.getInstance().getLoginTime());
        // The user is parsed from the whole response. userNumber and companyName are set from the
        // response as extra steps, and uid falls back to the typed id.
        User user = JSON.parseObject(object.toJSONString(), User.class);
        if (object.containsKey("userNumber")) {
            user.setUserNumber(object.getString("userNumber"));
        }
        if (TextUtils.isEmpty(user.getUid())) {
            user.setUid(userId);
        }

        // The sid goes into both PortalEnv and preferences. Callers strip it from the info record
        // only after this call, so it survives that step.
        PortalEnv.getInstance().setSid(object.getString("sid"));
        PreferenceHelper.setSid(context, object.getString("sid"));
        if (object.containsKey("companyName")) {
            user.setCompany(object.getString("companyName"));
        }
        PortalEnv.getInstance().setUser(user);

        // getIntValue gives 0 when assetType is missing, so an absent field resets the asset type
        // to 0.
        PortalEnv.getInstance().getDevice().setAssetType(object.getIntValue("assetType"));
        if (object.containsKey("registerDate") && object.getLong("registerDate") != null) {
            PortalEnv.getInstance().getDevice().setRegisterDate(new Date(object.getLong("registerDate")));
        }
        PortalEnv.getInstance().setBackgroundUrl(object.getString("background"));
        PortalEnv.getInstance().setSupportContent(object.getString("supportContent"));
        PortalEnv.getInstance().setSupportTitle(object.getString("supportTitle"));
        // From here on most keys follow one rule: a present key is stored as sent, and an absent
        // key writes a default. Values from an earlier login therefore do not linger when the
        // server stops sending them.
        if (object.containsKey("rongImAppKey")) {
            PortalEnv.getInstance().setRongImAppKey(object.getString("rongImAppKey"));
        } else {
            PortalEnv.getInstance().setRongImAppKey("");
        }
        // A bannerConfig that is present but null or empty writes nothing, so the previous banner
        // config is kept. Only an absent key clears it to "".
        if (object.containsKey("bannerConfig")) {
            com.alibaba.fastjson.JSONArray bannerJson = object.getJSONArray("bannerConfig");
            if (bannerJson != null && bannerJson.size() > 0) {

                PortalEnv.getInstance().setBannerConfig(bannerJson.toJSONString());
            }
        } else {
            PortalEnv.getInstance().setBannerConfig("");
        }
        if (object.containsKey("bannerUrl")) {
            PortalEnv.getInstance().setBannerUrl(object.getString("bannerUrl"));
        } else {
            PortalEnv.getInstance().setBannerUrl("");
        }
        if (object.containsKey("enableVoice")) {
            PortalEnv.getInstance().setEnableVoice(object.getBoolean("enableVoice"));
        } else {
            PortalEnv.getInstance().setEnableVoice(false);
        }
        if (object.containsKey("enableVideo")) {
            PortalEnv.getInstance().setEnableVideo(object.getBoolean("enableVideo"));
        } else {
            PortalEnv.getInstance().setEnableVideo(false);
        }
        if (object.containsKey("enableHMS")) {
            PreferenceHelper.setEnableHMS(MyApplication.getInstance(), object.getBoolean("enableHMS"));
        } else {
            PreferenceHelper.setEnableHMS(MyApplication.getInstance(), false);
        }
        // allowUnregister defaults to true when absent, unlike most flags here, which default to
        // false.
        if (object.containsKey("allowUnregister")) {
            PreferenceHelper.setAllowUnregister(MyApplication.getInstance(), object.getBoolean("allowUnregister"));
        } else {
            PreferenceHelper.setAllowUnregister(MyApplication.getInstance(), true);
        }
        if (object.containsKey("bannerLink")) {
            PortalEnv.getInstance().setBannerLink(object.getString("bannerLink"));
        } else {
            PortalEnv.getInstance().setBannerLink("");
        }
        if (object.containsKey("fileServer")) {
            PortalEnv.getInstance().setFileServer(object.getString("fileServer"));
        } else {
            PortalEnv.getInstance().setFileServer("");
        }
        if (object.containsKey("naviServer")) {
            PortalEnv.getInstance().setNaviServer(object.getString("naviServer"));
        } else {
            PortalEnv.getInstance().setNaviServer("");
        }
        if (object.containsKey("showPublicService")) {
            PortalEnv.getInstance().setShowPublicService(object.getBoolean("showPublicService"));
        } else {
            PortalEnv.getInstance().setShowPublicService(false);
        }
        if (object.containsKey("homeConfig")) {
            // homeConfig is saved only when it carries a non-empty homeUrl. A present config
            // without one keeps the old value, and an absent key clears it.
            JSONObject jsonObject = object.getJSONObject("homeConfig");
            if (jsonObject.containsKey("homeUrl") && !TextUtils.isEmpty(jsonObject.getString("homeUrl"))) {
                PreferenceHelper.setHomeConfig(context, jsonObject.toJSONString());
            }
        } else {
            PreferenceHelper.setHomeConfig(context, "");
        }
        if (object.containsKey("startProcessUrl")) {
            PreferenceHelper.setStartProcessUrl(context, object.getString("startProcessUrl"));
        } else {
            PreferenceHelper.setStartProcessUrl(context, "");
        }
        if (object.containsKey("categories")) {
            PreferenceHelper.setCategories(context, object.getJSONArray("categories").toJSONString());
        } else {
            PreferenceHelper.setCategories(context, "");
        }
        if (object.containsKey("latestAppPublishTime")) {
            // A publish time newer than the stored one switches on the new-app alert. With 1000
            // stored and 2000 received, the alert is set and 2000 saved. An absent key stores -1,
            // so the next login that reports any later time raises the alert again.
            long latestApp = object.getLong("latestAppPublishTime");
            long oldTime = PreferenceHelper.getLatestAppPublishTime(context);
            if (latestApp > oldTime) {
                PreferenceHelper.setCanNewAppAlert(context, true);
            }
            PreferenceHelper.setLatestAppPublishTime(context, latestApp);
        } else {
            PreferenceHelper.setLatestAppPublishTime(context, -1);
        }
        if (object.containsKey("watermark")) {
            PreferenceHelper.setWatermark(context, object.getString("watermark"));
        } else {
            PreferenceHelper.setWatermark(context, "");
        }

        if (object.containsKey("watermarkColor")) {
            PreferenceHelper.setWaterColor(context, object.getString("watermarkColor"));
        } else {
            PreferenceHelper.setWaterColor(context, "");
        }

        // sysMessageShow and workTab default to "1" when absent, and homeIndex defaults to 3.
        if (object.containsKey("sysMessageShow")) {
            PreferenceHelper.setSysMessageShow(context, object.getString("sysMessageShow"));
        } else {
            PreferenceHelper.setSysMessageShow(context, "1");
        }

        if (object.containsKey("workTab")) {
            PreferenceHelper.setWorktab(context, object.getString("workTab"));
        } else {
            PreferenceHelper.setWorktab(context, "1");
        }

        if (object.containsKey("homeIndex")) {
            PreferenceHelper.setHomeindex(context, object.getIntValue("homeIndex"));
        } else {
            PreferenceHelper.setHomeindex(context, 3);
        }
        if (object.containsKey("wpsAppKey")) {
            PreferenceHelper.setWpsAppKey(context, object.getString("wpsAppKey"));
        } else {
            PreferenceHelper.setWpsAppKey(context, "");
        }

        if (object.containsKey("popUpUrl")) {
            PreferenceHelper.setPopUpUrl(context, object.getString("popUpUrl"));
        } else {
            PreferenceHelper.setPopUpUrl(context, "");
        }

        if (object.containsKey("closeButtonRight")) {
            PreferenceHelper.setCloseButtonRight(context, object.getBoolean("closeButtonRight"));
        } else {
            PreferenceHelper.setCloseButtonRight(context, false);
        }

        if (object.containsKey("closeButtonText")) {
            PreferenceHelper.setCloseButtonText(context, object.getString("closeButtonText"));
        } else {
            PreferenceHelper.setCloseButtonText(context, "");
        }

        if (object.containsKey("settingConfig")) {
            PreferenceHelper.setSettingConfig(context, object.getString("settingConfig"));
        } else {
            PreferenceHelper.setSettingConfig(context, "");
        }

        if (object.containsKey("tabConfig")) {
            PreferenceHelper.setTabConfig(context, object.getString("tabConfig"));
        } else {
            PreferenceHelper.setTabConfig(context, "");
        }

        if (object.containsKey("badgeCmd")) {
            PreferenceHelper.setBadgeCmd(context, object.getString("badgeCmd"));
        } else {
            PreferenceHelper.setBadgeCmd(context, "");
        }
        // md5uid stays "" when absent. It is written into the organisation records and compared in
        // the branch for entries without a saved user.
        String md5uid = "";
        if (object.containsKey("md5uid")) {
            md5uid = object.getString("md5uid");
        }

        // The face settings from the response overwrite the static Config fields; without the key
        // all four are blanked. They are then persisted together with licenseFileName, which keeps
        // whatever value Config already holds.
        if (object.containsKey("baiduFace")) {
            JSONObject faceObject = object.getJSONObject("baiduFace");
            String apiKey = faceObject.getString("apiKey");
            String groupId = faceObject.getString("groupID");
            String androidLicenseID = faceObject.getString("androidLicenseID");
            String secretKey = faceObject.getString("secretKey");

            com.baidu.aip.fl.Config.apiKey = apiKey;
            com.baidu.aip.fl.Config.groupID = groupId;
            com.baidu.aip.fl.Config.licenseID = androidLicenseID;
            com.baidu.aip.fl.Config.secretKey = secretKey;
        } else {
            com.baidu.aip.fl.Config.apiKey = "";
            com.baidu.aip.fl.Config.groupID = "";
            com.baidu.aip.fl.Config.licenseID = "";
            com.baidu.aip.fl.Config.secretKey = "";
        }

        PreferenceHelper.setBaiduFace(AwsClient.getInstance().getmContext(), com.baidu.aip.fl.Config.apiKey, com.baidu.aip.fl.Config.secretKey, com.baidu.aip.fl.Config.licenseID, com.baidu.aip.fl.Config.licenseFileName, com.baidu.aip.fl.Config.groupID);

        // The organisation list holds one entry per saved address with its user, encrypted
        // password and security settings. With none stored, a single entry is created for the
        // current domain and uid, named after the company or, failing that, the domain.
        String orgInfo = PreferenceHelper.getMutipleOrg(context);
        if (TextUtils.isEmpty(orgInfo)) {
            ArrayList<Org> orgs = new ArrayList<Org>();
            Org org = new Org();
            if (TextUtils.isEmpty(user.getCompany())) {
                org.setName(PreferenceHelper.getDomain(context));
            } else {
                org.setName(user.getCompany());
            }
            org.setMd5Uid(md5uid);
            // Face settings are copied into an organisation only when a face API key was stored
            // just above, so an empty apiKey leaves the entry without them.
            if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(AwsClient.getInstance().getmContext()))) {
                org.setBaiduFace(com.baidu.aip.fl.Config.apiKey, com.baidu.aip.fl.Config.secretKey, com.baidu.aip.fl.Config.licenseID, com.baidu.aip.fl.Config.licenseFileName, com.baidu.aip.fl.Config.groupID);
            }
            org.setUrl(PreferenceHelper.getDomain(context));
            org.setUid(PreferenceHelper.getUID(context));
            org.setUserName(PortalEnv.getInstance().getUser().getUserName());
            org.setUserPassword(PreferenceHelper.getPasswordEncrypt(context));
            orgs.add(org);
            String mutipleOrgs = JSON.toJSONString(orgs);
            PreferenceHelper.setMutipleOrg(context, mutipleOrgs);
        } else {
            ArrayList<Org> orgs = new ArrayList<Org>();
            if (!TextUtils.isEmpty(orgInfo)) {
                // A list that fails to parse is treated as empty, so no entry matches and a fresh
                // one is appended below.
                try {
                    orgs.addAll(JSON.parseArray(orgInfo, Org.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            boolean containDomain = false;
            String beforeDomain = PreferenceHelper.getDomain(context);
            // The loop does not stop at the first match. Every entry whose URL equals the current
            // domain is updated by whichever branch fits it.
            for (Org org : orgs) {
                // At this point getUID already holds the new user, so an entry at this domain with
                // a different uid belongs to the previous user. That entry is reassigned to the
                // new user with its app lists emptied and its last-read marker reset to -1.
                if (org.getUrl().equals(beforeDomain) && !TextUtils.isEmpty(org.getUid()) && !org.getUid().equals(PreferenceHelper.getUID(context))) {//用户都不一样
                    containDomain = true;
                    if (org.getLocalApps() != null) {
                        org.setLocalApps(new ArrayList<AppPage>());
                    }
                    if (org.getCommonApps() != null) {
                        org.setCommonApps(new ArrayList<>());
                    }
                    org.setLatestReadApplist(-1);
                    org.setUid(PortalEnv.getInstance().getUser().getUid());
                    org.setUserPassword(PreferenceHelper.getPasswordEncrypt(context));
                    org.setUserName(PortalEnv.getInstance().getUser().getUserName());
                    org.setMd5Uid(md5uid);
                    if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(AwsClient.getInstance().getmContext()))) {
                        org.setBaiduFace(com.baidu.aip.fl.Config.apiKey, com.baidu.aip.fl.Config.secretKey, com.baidu.aip.fl.Config.licenseID, com.baidu.aip.fl.Config.licenseFileName, com.baidu.aip.fl.Config.groupID);
                    }
                    if (TextUtils.isEmpty(user.getCompany())) {
                        org.setName(PreferenceHelper.getDomain(context));
                    } else {
                        org.setName(user.getCompany());
                    }
                    // clearSafe is called only in this branch, when the entry has changed hands.
                    org.clearSafe();
                } else if (org.getUrl().equals(beforeDomain) && !TextUtils.isEmpty(org.getUid()) && org.getUid().equals(PreferenceHelper.getUID(context))) {//用户和域名一样，说明重新登录
                    //保存到config
                    containDomain = true;
                    // Same user at the same address: the saved local app pages and common apps are
                    // copied back into preferences so the user's layout returns.
                    if (org.getLocalApps() != null) {
                        JSONArray pageJsonArray = new JSONArray();
                        for (AppPage appPage : org.getLocalApps()) {
                            pageJsonArray.add(appPage.toJsonObject());
                        }
                        PreferenceHelper.setLocalApps(context, pageJsonArray.toString());
                    }
                    if (org.getCommonApps() != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("apps", JSON.toJSONString(org.getCommonApps(), SerializerFeature.DisableCircularReferenceDetect));
                        PreferenceHelper.setCommonApps(AwsClient.getInstance().getmContext(), jsonObject.toJSONString());
                    }
                    if (TextUtils.isEmpty(user.getCompany())) {
                        org.setName(PreferenceHelper.getDomain(context));
                    } else {
                        org.setName(user.getCompany());
                    }
                    // The last-read marker, gesture lock, fingerprint, encrypted data and face
                    // settings saved in the entry are restored into preferences for this user.
                    PreferenceHelper.setLatestReadApplist(AwsClient.getInstance().getmContext(), org.getLatestReadApplist());
                    org.setMd5Uid(md5uid);
                    if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(AwsClient.getInstance().getmContext()))) {
                        org.setBaiduFace(com.baidu.aip.fl.Config.apiKey, com.baidu.aip.fl.Config.secretKey, com.baidu.aip.fl.Config.licenseID, com.baidu.aip.fl.Config.licenseFileName, com.baidu.aip.fl.Config.groupID);
                    }
                    PreferenceHelper.setGestureOpen(context, org.isGestureOpen());
                    PreferenceHelper.setGesturePwd(context, org.getGesturePwd());
                    PreferenceHelper.setEnableFinger(context, org.isEnableFinger());
                    PreferenceHelper.setCheckFinger(context, org.isCheckFinger());
                    PreferenceHelper.setEncryptFinger(context, org.isEncryptFinger());
                    PreferenceHelper.setEncryptData(context, org.getEncryptData());

                    PreferenceHelper.setEnableFace(context, org.isEnableFace());
                    PreferenceHelper.setCheckFace(context, org.isCheckFace());
                    PreferenceHelper.setFaceToken(context, org.getFaceToken());

                    PreferenceHelper.setEnableFinger(context, org.isEnableFinger());
                    PreferenceHelper.setCheckFinger(context, org.isCheckFinger());
                } else if (org.getUrl().equals(beforeDomain)) {//域名一样，未记录用户
                    // An entry at this address with no saved uid is claimed by the current user.
                    containDomain = true;
                    org.setUid(PreferenceHelper.getUID(context));
                    org.setUserPassword(PreferenceHelper.getPasswordEncrypt(context));
                    org.setUserName(PortalEnv.getInstance().getUser().getUserName());
                    if (TextUtils.isEmpty(user.getCompany())) {
                        org.setName(PreferenceHelper.getDomain(context));
                    } else {
                        org.setName(user.getCompany());
                    }
                    PreferenceHelper.setLatestReadApplist(AwsClient.getInstance().getmContext(), org.getLatestReadApplist());
                    org.setMd5Uid(md5uid);
                    if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(AwsClient.getInstance().getmContext()))) {
                        org.setBaiduFace(com.baidu.aip.fl.Config.apiKey, com.baidu.aip.fl.Config.secretKey, com.baidu.aip.fl.Config.licenseID, com.baidu.aip.fl.Config.licenseFileName, com.baidu.aip.fl.Config.groupID);
                    }
                    // Lock and biometric settings are restored only when the entry's md5Uid is
                    // non-empty and equals the md5uid just received, so settings from an
                    // unidentified earlier user are not applied.
                    if (!TextUtils.isEmpty(org.getMd5Uid()) && org.getMd5Uid().equals(md5uid)) {
                        PreferenceHelper.setGestureOpen(context, org.isGestureOpen());
                        PreferenceHelper.setGesturePwd(context, org.getGesturePwd());
                        PreferenceHelper.setEnableFinger(context, org.isEnableFinger());
                        PreferenceHelper.setCheckFinger(context, org.isCheckFinger());
                        PreferenceHelper.setEncryptFinger(context, org.isEncryptFinger());
                        PreferenceHelper.setEncryptData(context, org.getEncryptData());

                        PreferenceHelper.setEnableFace(context, org.isEnableFace());
                        PreferenceHelper.setCheckFace(context, org.isCheckFace());
                        PreferenceHelper.setFaceToken(context, org.getFaceToken());

                        PreferenceHelper.setEnableFinger(context, org.isEnableFinger());
                        PreferenceHelper.setCheckFinger(context, org.isCheckFinger());
                    }
                }
            }
            // No entry for this domain existed, so a new one is appended; otherwise the entries
            // updated in place are saved back.
            if (!containDomain) {
                Org org = new Org();
                if (TextUtils.isEmpty(user.getCompany())) {
                    org.setName(PreferenceHelper.getDomain(context));
                } else {
                    org.setName(user.getCompany());
                }
                org.setUrl(PreferenceHelper.getDomain(context));
                org.setUid(PreferenceHelper.getUID(context));
                org.setUserName(PortalEnv.getInstance().getUser().getUserName());
                org.setUserPassword(PreferenceHelper.getPasswordEncrypt(context));
                org.setMd5Uid(md5uid);
                if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(AwsClient.getInstance().getmContext()))) {
                    org.setBaiduFace(com.baidu.aip.fl.Config.apiKey, com.baidu.aip.fl.Config.secretKey, com.baidu.aip.fl.Config.licenseID, com.baidu.aip.fl.Config.licenseFileName, com.baidu.aip.fl.Config.groupID);
                }
                orgs.add(org);
            }
            PreferenceHelper.setMutipleOrg(context, JSON.toJSONString(orgs));
        }
        // forceFingerPwd and nfcEnabled default to false when absent.
        if (object.containsKey("forceFingerPwd")) {
            PreferenceHelper.setForceFingerPwd(context, object.getBoolean("forceFingerPwd"));
        } else {
            PreferenceHelper.setForceFingerPwd(context, false);
        }

        if (object.containsKey("nfcEnabled")) {
            PreferenceHelper.setNFC(context, object.getBoolean("nfcEnabled"));
        } else {
            PreferenceHelper.setNFC(context, false);
        }
        // The security check runs after all flags from the response are stored, so it sees the
        // current values.
        SecurityPolicy.checkSecurity(context);
        // Local app pages are loaded only if none are in memory yet, so pages already held are not
        // reloaded.
        if (LocalAppManager.getInstance().getLocalAppPages() == null) {
            LocalAppManager.getInstance().initLocalAppPages(MyApplication.getInstance());
        }
        // The push tags are the department ids, the role ids and md5uid; the set drops duplicates.
        Set<String> numbes = new HashSet<String>();
        numbes.addAll(user.getDepartmentIds());
        numbes.addAll(user.getRoleIds());
        numbes.add(object.getString("md5uid"));
        PreferenceHelper.setJpushUser(context, numbes);
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(context, ReceiverAdmin.class);
        // MDM is left alone when the key is absent. When the key is present and switches MDM on,
        // an update is flagged and, if the context is an Activity, a policy request starts
        // immediately.
        if (object.containsKey("mdmEnabled")) {
            if (!PreferenceHelper.isMdmEnabled(MyApplication.getInstance()) && object.getBoolean("mdmEnabled")) {
                PreferenceHelper.setMdmUpdate(context, true);
                if (context instanceof Activity) {
                    ConfigUpdateUtil.requestPolicy((Activity) context);
                }
            }

            PreferenceHelper.setMdmEnabled(context, object.getBoolean("mdmEnabled"));
            // Whenever the stored flag ends up disabled, the device-admin component is removed.
            if (!PreferenceHelper.isMdmEnabled(context)) {
                PolicyManagerUtil.removeActiveAdmin(policyManager, componentName);
            }
        }
    }


    /**
     * Fetches the portal configuration from a given address. The request carries only the cmd
     * parameter, no session, so it can run before any login.
     */
    public static void getConfigClient(Activity context, String apiPrefix, final HttpCallBack back, final TextView textTip) {

        StringBuilder url = new StringBuilder();
        TelephonyManager telMgr = (TelephonyManager) MyApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String ph = telMgr.getLine1Number(); // 获取本机号码
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        url.append(apiPrefix);
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_PORTAL_CONFIG"));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress re_back = new CallBackWithProgress(context,
                back, MyApplication.getInstance().getString(R.string.portal_login_loading)) {

            // onSuccess is overridden with an empty body, so the wrapper's own success handling
            // does not run for this call.
            @Override
            public void onSuccess(JSONObject object) {

            }

            @Override
            public void onError(AslpError error) {
                dismissProgressDialog();
                if (textTip != null) {
                    textTip.setVisibility(View.VISIBLE);
                    if (NetWorkUtils.checkPhoneConnection(context) ||
                            NetWorkUtils.checkWifiConnection(context)) {
                        Throwable throwable = error.getCause();
                        if (throwable != null) {// 若在请求过程中出现异常
                            // The error mapping matches login's, with extra SSL cases:
                            // SSLPeerUnverifiedException, and any class whose name contains
                            // "javax.net.ssl", also show the SSL text.
                            if (throwable.getClass().getName()
                                    .equals("java.io.IOException")) {// 客户端域名未经认证（不受信任）
                                if (throwable.getMessage() != null && throwable.getMessage().contains("was not verified")) {
                                    textTip.setText(R.string.msg_exception_host);
                                } else {
                                    textTip.setText(R.string.msg_network_fail);
                                }
                            } else if (throwable.getClass().getName()
                                    .equals("java.net.ConnectException")) {// 连接错误
                                if (throwable.getMessage() != null && throwable.getMessage().contains(
                                        "Connection refused")) {// 服务器端服务端口未开启
                                    textTip.setText(R.string.msg_exception_reconnect);
                                } else if (throwable.getMessage() != null && throwable.getMessage().contains(
                                        "connect failed")) {
                                    if (!NetWorkUtils.isNet(context)) {
                                        textTip.setText(R.string.msg_network_fail1);
                                    } else {
                                        textTip.setText(R.string.msg_network_fail);
                                    }
                                } else if (throwable.getMessage() != null && throwable.getMessage().contains(
                                        "Connection timed out")) {
                                    textTip.setText(R.string.msg_exception_connecttimeout);
                                } else {
                                    textTip.setText(R.string.msg_network_fail);
                                }
                            } else if (throwable.getClass().getName()
                                    .equals("java.net.UnknownHostException")) {
                                textTip.setText(R.string.msg_exception_unknownhost);
                            } else if (throwable.getClass().getName()
                                    .equals("java.net.SocketTimeoutException")) {
                                textTip.setText(R.string.msg_exception_connecttimeout);
                            } else if (throwable
                                    .getClass()
                                    .getName()
                                    .equals("javax.net.ssl.SSLHandshakeException")) {
                                textTip.setText(R.string.msg_exception_ssl);
                            } else if (throwable
                                    .getClass()
                                    .getName()
                                    .contains(
                                            "javax.net.ssl.SSLPeerUnverifiedException")) {
                                textTip.setText(R.string.msg_exception_ssl);
                            } else if (throwable
                                    .getClass()
                                    .getName()
                                    .contains(
                                            "java.net.MalformedURLException")
                                    && throwable.getClass()
                                    .getName()
                                    .contains(
                                            "java.io.FileNotFoundException")) {
                                textTip.setText(R.string.msg_exception_url);
                            } else if (throwable.getClass().getName().contains("javax.net.ssl")) {
                                textTip.setText(R.string.msg_exception_ssl);
                            } else {
                                textTip.setText(R.string.msg_exception_url);
                            }
                        }
                    } else {
                        textTip.setText(R.string.msg_network_fail);
                    }
                }
            }

            @Override
            public void onFailer(int errorCode, String errorMsg) {
                // A server failure shows the server's message in textTip when that view exists.
                dismissProgressDialog();
                if (textTip != null) {
                    textTip.setVisibility(View.VISIBLE);
                    textTip.setText(errorMsg);
                }
            }

        };

        new AslpAutoLoginTask(re_back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Same configuration request as above, delivered to a background callback that shows no
     * toasts.
     */
    public static void getConfigClient(Activity context, String apiPrefix, final HttpWithErrorCallBack back) {

        StringBuilder url = new StringBuilder();
        TelephonyManager telMgr = (TelephonyManager) MyApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String ph = "";
        try {
            ph = telMgr.getLine1Number(); // 获取本机号码
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        url.append(apiPrefix);
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_PORTAL_CONFIG"));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);


        BackGroundAslpNoToastCallBack back1 = new BackGroundAslpNoToastCallBack(context, back);
        new AslpAutoLoginTask(back1, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * With no messageId, start and limit are always sent. With a messageId, they are sent only
     * when start is non-zero: ("m1", 0, 20) sends only the id, and ("m1", 20, 20) adds start 20
     * and limit 20.
     */
    public static void getReadedMessage(Context context, String messageId, int start, int limit, com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageId", messageId);
        if (TextUtils.isEmpty(messageId)) {
            jsonObject.put("start", start);
            jsonObject.put("limit", limit);
        } else {
            if (start != 0) {
                jsonObject.put("start", start);
                jsonObject.put("limit", limit);
            }
        }

        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", mesAppId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + mesAppId + "/queryReadedMessage"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Marks a message as read through the notification app id. The caller's modelkit callback is
     * passed straight to the task.
     */
    public static void readMessage(Context context, String messageId, com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageId", messageId);

        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", mesAppId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + mesAppId + "/readMessage"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Same request as the overload above, wrapped in a progress callback for an HttpCallBack.
     */
    public static void readMessage(Context context, String messageId, HttpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageId", messageId);

        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", mesAppId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + mesAppId + "/readMessage"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress ca = new CallBackWithProgress(context, back);
        new AslpAutoLoginTask(ca, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Fetches one message by id through the notification service, showing a progress dialog.
     */
    public static void getMessage(Context context, String messageId, HttpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageId", messageId);

        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", mesAppId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + mesAppId + "/getMessage"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress ca = new CallBackWithProgress(context, back);
        new AslpAutoLoginTask(ca, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }


    /**
     * Both passwords are Uri-encoded inside the JSON, so a space becomes "%20". The loading text
     * is passed as a resource id rather than a string.
     */
    public static void changePwd(Activity context, String pwd, final String userPwd, HttpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("oldPwd", Uri.encode(pwd));
        jsonObject.put("newPwd", Uri.encode(userPwd));

        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/changePwd"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress ca = new CallBackWithProgress(context, back, R.string.portal_back_loading);
        new AslpAutoLoginTask(ca, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Logs out through the modelkit AslpUtil, not the tools AslpUtil used above, sending the
     * device id. Local cleanup happens only after a successful reply; on failure the stored
     * session is kept.
     */
    public static void logout(final Activity context) {
        com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack callBack = new com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailer(int errorCode, String errorMsg) {

            }

            @Override
            public void onError(AslpError error) {

            }

            @Override
            public void onSuccess(String t) {

                // The VPN session is closed only when VPN use is enabled in preferences, before
                // the logout data is erased.
                if (PreferenceHelper.isVpnEnable(context)){
                    SangforAuth.getInstance().vpnLogout();
                }
                PreferenceHelper.eraseLogout(context);
            }
        };
        JSONObject object = new JSONObject();
        object.put("deviceId", PortalEnv.getInstance().getDevice().getDeviceId());
        com.evvalio.byod.portal.modelkit.common.http.aslp.AslpUtil.requestAslp(PreferenceHelper.getDomain(context), "_bpm.platform", "_bpm.platform", "logout",
                object.toJSONString(), PortalEnv.getInstance().getSid(), callBack);
    }

    /**
     * Unregisters this device. The sid appears both inside params and as authentication.
     */
    public static void mobileUnRegister(Activity context, HttpCallBack callBack) {
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        String deviceId = PortalEnv.getInstance().getDevice().getDeviceId();
        JSONObject object = new JSONObject();
        object.put("deviceId", deviceId);
        object.put("sid", PortalEnv.getInstance().getSid());

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobileUnRegister"));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        params.add(new BasicNameValuePair("params", object.toJSONString()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);
        CallBackWithProgress call = new CallBackWithProgress(context, callBack, MyApplication.getInstance().getString(R.string.portal_app_cancel));

        new AslpAutoLoginTask(call, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Lists delegations from the workbench service and sends an empty JSON object as params.
     */
    public static void getDelegateList(AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        AslpSidUpdateListener sidUpdateListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };

        AslpUtil.setAslpSidUpdateListener(sidUpdateListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {

            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), workbenchId, workbenchAslpHost + "DelegateListASLP", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);

    }

    /**
     * Only the id is required. An empty userId and an endTime of zero or less are left out, so
     * passing (id, "", 0) sends {"id":id} alone.
     */
    public static void delegateUpdateASLP(String id, String userId, long endTime, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        if (!TextUtils.isEmpty(userId)) {
            jsonObject.put("delegateUser", userId);
        }
        if (endTime > 0) {
            jsonObject.put("endTime", endTime);
        }
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), workbenchId, workbenchAslpHost + "DelegateUpdateASLP", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * Deletes one delegation by id through the workbench service.
     */
    public static void delegateDeleteASLP(String id, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), workbenchId, workbenchAslpHost + "DelegateDeleteASLP", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * The reason is Uri-encoded. The begin and end times go as sent, without any check on their
     * order.
     */
    public static void delegateCreateASLP(String delegateUser, long beginTime, long endTime,
                                          String delegateReason, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("delegateUser", delegateUser);
        jsonObject.put("beginTime", beginTime);
        jsonObject.put("endTime", endTime);
        jsonObject.put("delegateReason", Uri.encode(delegateReason));
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), workbenchId, workbenchAslpHost + "DelegateCreateASLP", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * Uploads this device's push token together with the device id.
     */
    public static void uploadHuaweiToken(Context context, String token, com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", PortalEnv.getInstance().getDevice().getDeviceId());
        jsonObject.put("token", token);

        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/uploadHuaweiToken"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Has an empty body, so callBack is never invoked.
     */
    @Deprecated
    public static void getWebAppList(Activity context, Integer deviceType, HttpCallBack callBack) {

    }


    /**
     * Asks the server for the newest portal release and, when it is newer, offers a dialog that
     * downloads and installs it with a progress notification. show decides whether a "latest
     * version" toast appears when no update exists.
     */
    public static void checkUPdate(final Activity context, final boolean show) {
        final StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("osType", 2);
        // A device that reports itself as a tablet is sent as deviceType 2; anything else is sent
        // as 1.
        jsonObject.put("deviceType", !PortalEnv.getInstance().getDevice().isTable() ? 1 : 2);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "com.evvalio.apps.byod.helper"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "com.evvalio.apps.byod.helper" + "/mobilePortalUpdate"));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        params.add(new BasicNameValuePair("params", jsonObject.toJSONString()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);
        BackGroundAslpCallBack call = new BackGroundAslpCallBack(context) {

            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // Nothing happens unless the reply parses and contains "data".
                if (object != null && object.containsKey("data")) {
                    final UpdateInfo info = object.getObject("data", UpdateInfo.class);
                    PackageManager pm = context.getPackageManager();
                    String version = "";
                    // When isYinsi is set, the installed package is looked up first. If the lookup
                    // fails, the callback returns without a dialog or toast.
                    if (PreferenceHelper.isYinsi(context)) {
                        PackageInfo pi = null;
                        try {
                            pi = pm.getPackageInfo(context.getPackageName(), 0);
                            version = pi.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            return;
                        }

                    }
                    // StringUtil.isNewVersion decides, from the server's version string alone,
                    // whether the dialog is shown.
                    if (StringUtil.isNewVersion(info.getVersion())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.portal_app_update_tips);
                        builder.setMessage(MyApplication.getInstance().getString(R.string.portal_app_zuixin1) + info.getVersion() + "\n" + info.getReleaseNotes());
                        // A forced update makes the dialog non-cancellable and gets no cancel
                        // button, so the only way out is the update button.
                        if (info.isForceUpdate()) {
                            builder.setCancelable(false);
                        }
                        builder.setPositiveButton(R.string.portal_app_update_geng,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        final URL url = DownloadManager.verifyURL(info.getDownloadUrl());

                                        if (url != null) {

                                            // The APK is saved under external Downloads with a
                                            // millisecond timestamp as its name, so each attempt
                                            // writes a new file instead of reusing an old one.
                                            final Downloader download = DownloadManager.getInstance().createDownload(context, info.getDownloadUrl(), url, Environment.getExternalStorageDirectory() + "/"
                                                    + Environment.DIRECTORY_DOWNLOADS, System.currentTimeMillis() + ".apk", 0, null);
                                            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                            NotificationCompat.Builder mBuilder;
                                            // The channel must exist before a notification with
                                            // its id is posted on Android O and later. It is
                                            // created at low importance with lights, vibration and
                                            // sound off, so progress updates stay silent.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0 及以上必须给 NotificationChannel一个Id，否则不显示通知
                                                String channelId = "channel_portal1";
                                                NotificationChannel channel = new NotificationChannel(channelId,
                                                        "My Notifications",
                                                        NotificationManager.IMPORTANCE_LOW);
                                                channel.setDescription("");
                                                channel.enableLights(false);
                                                channel.enableVibration(false);
                                                channel.setVibrationPattern(new long[]{0L});
                                                channel.setSound(null, null);
                                                manager.createNotificationChannel(channel);
                                                mBuilder = new NotificationCompat.Builder(context, channelId);
                                            } else {
                                                mBuilder = new NotificationCompat.Builder(context);
                                            }
                                            RemoteViews remoteViews = new RemoteViews(MyApplication.getInstance().getPackageName(), R.layout.notification_down);
                                            mBuilder.setContent(remoteViews);
                                            mBuilder.setProgress(100, R.id.progressBar, false);
                                            remoteViews.setTextViewText(R.id.progressText, "0%");
                                            remoteViews.setTextViewText(R.id.title, MyApplication.getInstance().getString(R.string.portal_app_update_genging) + MyApplication.getInstance().getResources().getString(R.string.app_name));
                                            mBuilder.setSmallIcon(R.drawable.ic_aws_logo);
                                            // setOnlyAlertOnce keeps the repeated notify calls for
                                            // progress from alerting again.
                                            mBuilder.setOnlyAlertOnce(true);
                                            final Notification notification = mBuilder.build();
                                            // The millisecond clock overflows int, so the id is
                                            // its low 32 bits and may be negative. It only has to
                                            // stay the same across the notify calls for this
                                            // download.
                                            final int id = (int) System.currentTimeMillis();

                                            manager.notify(id, notification);

                                            // Created inside the click listener on the UI thread,
                                            // the Handler delivers downloader updates to that
                                            // thread. This is what lets it show toasts, update
                                            // views and start the installer.
                                            final Handler handler = new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    Downloader downloader = (Downloader) msg.obj;
                                                    // 2 = download complete
                                                    if (downloader.getState() == 2) {
                                                        // On completion, the installer is opened and the
                                                        // notification is turned into a "downloaded" entry.
                                                        // Tapping it opens InstallActivity with the same
                                                        // file Uri.
                                                        Intent install = new Intent("android.intent.action.VIEW");
                                                        File file = new File(downloader.getOutputFolder() + downloader.getFileName());
                                                        Uri uri = UriUtils.getFileUri(context, file);
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                        }
                                                        install.setDataAndType(uri, "application/vnd.android.package-archive");
                                                        context.startActivity(install);
                                                        notification.contentView.setViewVisibility(R.id.progressBar, View.GONE);
                                                        notification.contentView.setViewVisibility(R.id.progressText, View.GONE);
                                                        notification.contentView.setTextViewText(R.id.title, MyApplication.getInstance().getString(R.string.portal_app_downloaded));

                                                        Intent appIntent = new Intent(context, InstallActivity.class);
                                                        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        appIntent.setData(uri);
                                                        // FLAG_CANCEL_CURRENT replaces any earlier pending
                                                        // intent with this request code, so the tap carries
                                                        // this download's Uri.
                                                        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 1000002, appIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                                                        notification.contentIntent = contentIntent;
                                                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                                        manager.notify(id, notification);
                                                    } else if (downloader.getState() == 4) {
                                                        // 4 = download error
                                                        Toast.makeText(context, R.string.portal_app_err, Toast.LENGTH_LONG).show();
                                                        notification.contentView.setViewVisibility(R.id.progressBar, View.GONE);
                                                        notification.contentView.setViewVisibility(R.id.progressText, View.GONE);
                                                        notification.contentView.setTextViewText(R.id.title, MyApplication.getInstance().getString(R.string.portal_app_err));
                                                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                                        manager.notify(id, notification);
                                                    } else if (downloader.getState() == 0) {
                                                        // 0 = downloading
                                                        notification.contentView.setProgressBar(R.id.progressBar, 100, (int) downloader.getProgress(), false);
                                                        notification.contentView.setTextViewText(R.id.progressText, (int) downloader.getProgress() + "%");
                                                        manager.notify(id, notification);
                                                    }
                                                }
                                            };

                                            download.addObserver(new Observer() {
                                                @Override
                                                public void update(Observable observable, Object data) {
                                                    // The observer may be called off the UI thread, so
                                                    // it only forwards the downloader as msg.obj to the
                                                    // handler.
                                                    Message msg = handler.obtainMessage();
                                                    msg.obj = observable;
                                                    handler.sendMessage(msg);
                                                }
                                            });
                                            download.download();
                                            Toast.makeText(context, R.string.portal_app_downing1, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                        if (!info.isForceUpdate()) {
                            builder.setNegativeButton(R.string.mis_permission_dialog_go_cancel, null);
                        }
                        // The dialog is shown only while the activity is not finishing, because
                        // showing a dialog on a finishing activity can fail for lack of a valid
                        // window.
                        if (!context.isFinishing()) {
                            builder.show();
                        }


                    } else {
                        // The "already latest" toast appears only when the caller asked for
                        // feedback.
                        if (show) {
                            Toast.makeText(context, R.string.portal_app_zuixin, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

        };
        new AslpAutoLoginTask(call, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Runs the same update query as checkUPdate but never offers an update. It only shows the
     * "already latest" toast when show is true and the server version is not newer.
     */
    public static void checkUPdateNoResult(final Activity context, final boolean show) {
        final StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("osType", 2);
        jsonObject.put("deviceType", !PortalEnv.getInstance().getDevice().isTable() ? 1 : 2);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "com.evvalio.apps.byod.helper"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "com.evvalio.apps.byod.helper" + "/mobilePortalUpdate"));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        params.add(new BasicNameValuePair("params", jsonObject.toJSONString()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);
        BackGroundAslpCallBack call = new BackGroundAslpCallBack(context) {

            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                if (object != null && object.containsKey("data")) {
                    final UpdateInfo info = object.getObject("data", UpdateInfo.class);
                    PackageManager pm = context.getPackageManager();
                    String version = "";
                    if (PreferenceHelper.isYinsi(context)) {
                        PackageInfo pi = null;
                        try {
                            pi = pm.getPackageInfo(context.getPackageName(), 0);
                            version = pi.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            return;
                        }

                    }
                    if (!StringUtil.isNewVersion(info.getVersion())) {
                        if (show) {
                            Toast.makeText(context, R.string.portal_app_zuixin, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

        };
        new AslpAutoLoginTask(call, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }


    /**
     * Fetches a barcode URL, with the sid sent both in params and as authentication.
     */
    public static void getBarcodeUrl(Context context, com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", PortalEnv.getInstance().getSid());

        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "com.evvalio.apps.byod.helper"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "com.evvalio.apps.byod.helper" + "/getBarCodeUrl"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * start and limit are sent only when there is no messageId and start is 0. A later page
     * therefore sends messageId alone, even if it is empty.
     */
    public static void getUnReadMessage(Context context, String messageId, int start, int limit, com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(messageId)) {
            if (start == 0) {
                jsonObject.put("start", start);
                jsonObject.put("limit", limit);
            }
        }
        jsonObject.put("messageId", messageId);

        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", mesAppId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + mesAppId + "/queryUnreadMessage"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Sends the same login request as register, but synchronously: it returns syncRequest's
     * response to the caller. It saves nothing, so the caller must handle the sid and preferences,
     * and must call it off the UI thread if syncRequest does network work there.
     */
    public static AslpResponse getSession(String apiPrefix, final String userId, final String pwd, Device deviceInfo) {
        AslpResponse response = null;
        HashMap<String, String> pars = new HashMap<String, String>();
        String ph = "";
        StringBuilder url = new StringBuilder();
        TelephonyManager telMgr = (TelephonyManager) MyApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            ph = telMgr.getLine1Number(); // 获取本机号码
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        url.append(apiPrefix);
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_USER_LOGIN"));
        params.add(new BasicNameValuePair("userid", Uri.encode(userId)));
        params.add(new BasicNameValuePair("pwd",Uri.encode(pwd)));
        params.add(new BasicNameValuePair("enpwd", Uri.encode(AESUtils.encrypt(pwd, MD5.MD5_16(MD5.MD5_32(userId + userId))))));
        params.add(new BasicNameValuePair("deviceType", String.valueOf(deviceInfo.getDeviceType())));
        params.add(new BasicNameValuePair("deviceId", deviceInfo.getDeviceId()));
        params.add(new BasicNameValuePair("deviceBrand", Uri.encode(deviceInfo.getDeviceBrand())));
        String deviceMode = deviceInfo.getDeviceModel();
        // The same model cut applies: over 32 characters, the first 31 are kept.
        if (deviceMode.length() > 32) {
            deviceMode = deviceMode.substring(0, 31);
        }
        params.add(new BasicNameValuePair("deviceModel", Uri.encode(deviceMode)));
        params.add(new BasicNameValuePair("osName", deviceInfo.getOsName()));
        params.add(new BasicNameValuePair("phoneNumber", ph != null ? ph : ""));
        params.add(new BasicNameValuePair("root", String.valueOf(SecurityPolicy.isRoot(MyApplication.getInstance()))));

        int type = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String lang = "cn";
        if (type == 2) {
            lang = "cn";
        } else if (type == 1) {
            lang = "en";
        }
        params.add(new BasicNameValuePair("lang", lang));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        response = SyncHttpRequest.syncRequest(url.toString());
        return response;
    }


    /**
     * Lists policies for this device, sending the sid in params and as authentication. onSuccess
     * is overridden empty, so the wrapper's own success handling does not run.
     */
    public static void getPolicy(Context context, HttpCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        String deviceId = PortalEnv.getInstance().getDevice().getDeviceId();
        jsonObject.put("sid", PortalEnv.getInstance().getSid());
        jsonObject.put("deviceId", deviceId);
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobilePolicyList"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress call = new CallBackWithProgress(context, callBack) {
            @Override
            protected void onSuccess(JSONObject response) {

            }
        };
        new AslpAutoLoginTask(call, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());

    }

    /**
     * Fetches one policy for this device. Unlike getPolicy, the sid travels only as
     * authentication, not inside params.
     */
    public static void getPolicyById(Context context, HttpCallBack callBack, String policyId) {
        JSONObject jsonObject = new JSONObject();
        String deviceId = PortalEnv.getInstance().getDevice().getDeviceId();
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("policyId", policyId);
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobilePolicy"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);
        CallBackWithProgress call = new CallBackWithProgress(context, callBack) {
            @Override
            protected void onSuccess(JSONObject response) {

            }
        };
        new AslpAutoLoginTask(call, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());

    }

    /**
     * Sends only the fields given: the name and description are URL-encoded as UTF-8, and the icon
     * is read from a file. stopNotify is not put into the request; setGroupNotify carries that
     * setting.
     */
    public static void updateGroup(String groupId, String groupName, String groupIconPath, String groupDesc, Boolean stopNotify, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        if (!TextUtils.isEmpty(groupName)) {
            try {
                jsonObject.put("groupName", URLEncoder.encode(groupName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (groupIconPath != null) {
            // groupIconPath must be an absolute "file:" URI, because File(URI) rejects any other
            // form. A path that does not name an existing file is skipped, and the update goes
            // without an icon.
            File file = new File(URI.create(groupIconPath));
            if (file.exists() && file.isFile()) {
                try {
                    // The icon bytes are Base64-encoded with NO_WRAP and URL_SAFE, giving a single
                    // line without '+' or '/'.
                    jsonObject.put("groupIcon", Base64.encodeToString(IOUtils.toByteArray(new FileInputStream(file)), Base64.NO_WRAP | Base64.URL_SAFE));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the file cannot be read, the method returns without sending anything, and
                    // the callback is never called.
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(groupDesc)) {
            try {
                jsonObject.put("groupDesc", URLEncoder.encode(groupDesc, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        AslpSidUpdateListener sidListener= new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };

        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), appId, aslpHost + "updateGroup", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * stopNotify is sent only when non-null, so passing null updates nothing but the group
     * reference.
     */
    public static void setGroupNotify(String groupId, Boolean stopNotify, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        if (stopNotify != null) {
            jsonObject.put("stopNotify", stopNotify);
        }
        AslpSidUpdateListener sidListener= new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), appId, aslpHost + "setGroupNotify", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * top is sent only when non-null.
     */
    public static void setGroupTop(String groupId, Boolean top, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        if (top != null) {
            jsonObject.put("top", top);
        }
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), appId, aslpHost + "setGroupTop", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * The member id is Uri-encoded inside the JSON before sending.
     */
    public static void removeMemberFromGroup(String groupId, String groupUser, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        jsonObject.put("groupUser", Uri.encode(groupUser));
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), appId, aslpHost + "removeMemberFromGroup", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * The tag id and content go to the NFC form service, with the content Uri-encoded and then the
     * whole JSON Uri-encoded again. This listener only stores a new sid and does not pass the MDM
     * string to commonConfig.
     */
    public static void handleNFC(String nfcid, String nfcContent, Activity activity, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", PortalEnv.getInstance().getSid());
        jsonObject.put("nfcId", nfcid);
        jsonObject.put("nfcContent", Uri.encode(nfcContent));
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        // The domain and request use the given activity rather than the application instance.
        AslpUtil.requestAslp(activity, PortalEnv.getInstance().getDomain(activity), "com.evvalio.apps.formui.nfc", "aslp://com.evvalio.apps.formui.nfc/handleNFC", Uri.encode(jsonObject.toString()), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * Transfers group ownership. The new owner is Uri-encoded, and the sid is also put inside
     * params.
     */
    public static void changeOwner(String groupId, String owner, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", PortalEnv.getInstance().getSid());
        jsonObject.put("groupId", groupId);
        jsonObject.put("owner", Uri.encode(owner));
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), appId, aslpHost + "changeOwner", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * The whole users string is encoded as one groupUser value, so any separators in it are
     * encoded along with it.
     */
    public static void addMemberToGroup(String groupId, String users, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        jsonObject.put("groupUser", Uri.encode(users));
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), appId, aslpHost + "addMemberToGroup", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * Reports an installed app version for this device. The result is ignored except for a toast
     * in debug builds.
     */
    public static void appInstalled(Context context, String appId, String deviceId, String version) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", appId);
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("version", version);
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobileAppInstalled"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress back = new CallBackWithProgress(context) {

            @Override
            protected void onSuccess(JSONObject response) {
                if (BuildConfig.DEBUG) {
                    Toast.makeText(context, R.string.portal_app_anzhuang, Toast.LENGTH_SHORT).show();
                }
            }
        };
        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Reports an uninstall for this device, with a toast only in debug builds.
     */
    public static void appUninstalled(Context context, String appId, String deviceId) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", appId);
        jsonObject.put("deviceId", deviceId);
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobileUninstallApp"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress back = new CallBackWithProgress(context) {

            @Override
            protected void onSuccess(JSONObject response) {
                if (BuildConfig.DEBUG) {
                    Toast.makeText(context, R.string.portal_app_xiezai, Toast.LENGTH_SHORT).show();
                }
            }
        };
        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Reports an updated app version, again with a toast only in debug builds.
     */
    public static void appUpdated(Context context, String appId, String deviceId, String version) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", appId);
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("version", version);
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobileAppUpdated"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress back = new CallBackWithProgress(context) {

            @Override
            protected void onSuccess(JSONObject response) {
                if (BuildConfig.DEBUG) {
                    Toast.makeText(context, R.string.portal_app_sheng, Toast.LENGTH_SHORT).show();
                }
            }
        };
        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Reports use of an app version and hands the caller's callback to the task unchanged.
     */
    public static void appUsed(Context context, String appId, String deviceId, String version, com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack back) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", appId);
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("version", version);
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobileAppUsed"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);
        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * This overload uses the caller's context for the domain and for commonConfig. The request
     * itself still runs on the application instance.
     */
    public static void queryGroupInfo(Context context, String groupId, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, context);
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(context), appId, aslpHost + "queryGroupInfo", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * Resolves the domain from the application instance, then queries one group.
     */
    public static void queryGroupInfo(String groupId, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        String api =PortalEnv.getInstance().getDomain(MyApplication.getInstance());
        AslpUtil.requestAslp(MyApplication.getInstance(), api, appId, aslpHost + "queryGroupInfo", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * groupUser is sent as given. The name is URL-encoded, and an icon is attached only for a
     * non-empty "file:" URI that names an existing file. A read failure returns before the request
     * is sent.
     */
    public static void createGroup(String groupName, String groupIconPath, String groupUser, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(groupName)) {
            try {
                jsonObject.put("groupName", URLEncoder.encode(groupName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        jsonObject.put("groupUser", groupUser);
        if (!TextUtils.isEmpty(groupIconPath)) {
            File file = new File(URI.create(groupIconPath));
            if (file.exists() && file.isFile()) {
                try {
                    jsonObject.put("groupIcon", Base64.encodeToString(IOUtils.toByteArray(new FileInputStream(file)), Base64.NO_WRAP | Base64.URL_SAFE));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), appId, aslpHost + "createGroup", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * Deletes a group by id through the service under appId.
     */
    public static void deleteGroup(String groupId, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);

        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), appId, aslpHost + "deleteGroup", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * groupIds goes as one string value.
     */
    public static void batchQueryGroupInfo(String groupIds, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupIds", groupIds);

        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), appId, aslpHost + "batchQueryGroupInfo", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * Looks up users through the address-book service id instead of appId.
     */
    public static void batchQueryUserInfo(String uid, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);

        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
                commonConfig(commonConig, MyApplication.getInstance());
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(MyApplication.getInstance(), PortalEnv.getInstance().getDomain(MyApplication.getInstance()), entaddressAppId, entaddressAslpHost + "batchQueryUserInfo", jsonObject.toJSONString(), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * Deletes several messages by id. The JSON is Uri-encoded as a whole, and this listener does
     * not call commonConfig.
     */
    public static void batchDeleteMessage(Context context, String messageId, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageIds", messageId);
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(context), mesAppId, mesAslpHost + "batchDeleteMessage", Uri.encode(jsonObject.toString()), PortalEnv.getInstance().getSid(), back);
    }

    /**
     * Deletes one message in the same way, with the domain and request using the given context.
     */
    public static void deleteMessage(Context context, String messageId, AslpCallBack back) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageId", messageId);
        AslpSidUpdateListener sidListener = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String param, String commonConig) {
                if (!TextUtils.isEmpty(param)) {
                    PortalEnv.getInstance().setSid(param);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(sidListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String response) {
                if (!TextUtils.isEmpty(response)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(),
                            response);
                }
            }
        });
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(context), mesAppId, mesAslpHost + "deleteMessage", Uri.encode(jsonObject.toString()), PortalEnv.getInstance().getSid(), back);
    }


    /**
     * Tells the server a policy was removed from this device. The reply is discarded.
     */
    public static void postPolicyUnnstalled(Context context, String policyId) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", PortalEnv.getInstance().getDevice().getDeviceId());
        jsonObject.put("policyId", policyId);
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobilePolicyUninstalled"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress back = new CallBackWithProgress(context) {

            @Override
            protected void onSuccess(JSONObject response) {

            }
        };
        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }


    /**
     * Reports a policy installed at the given version on this device. The reply is discarded.
     */
    public static void postPolicyInstalled(Context context, String policyId, Integer version) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", PortalEnv.getInstance().getDevice().getDeviceId());
        jsonObject.put("policyId", policyId);
        jsonObject.put("version", version);
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobilePolicyInstalled"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);

        CallBackWithProgress back = new CallBackWithProgress(context) {

            @Override
            protected void onSuccess(JSONObject response) {

            }
        };
        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

    /**
     * Acknowledges a pushed command by its id. The empty onSuccess means the reply is discarded.
     */
    public static void pushCommand(Context context, String cmdId) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmdId", cmdId);
        StringBuilder url = new StringBuilder();
        url.append(PreferenceHelper.getDomain(context));
        url.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://" + "_bpm.platform" + "/mobileCommandResponse"));
        params.add(new BasicNameValuePair("params", jsonObject.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair param : params) {
            url.append(param.getName());
            url.append("=");
            url.append(param.getValue());
            url.append("&");
        }
        url.deleteCharAt(url.length() - 1);
        CallBackWithProgress back = new CallBackWithProgress(context) {

            @Override
            protected void onSuccess(JSONObject response) {

            }
        };
        new AslpAutoLoginTask(back, context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
    }

}
