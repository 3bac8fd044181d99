package com.evvalio.byod.portal.modellib.http;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;
import com.evvalio.apps.tools.aslp.AslpResponse;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.apps.tools.aslp.IOUtils;
import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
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
import com.evvalio.byod.portal.modellib.http.aslp.SyncHttpRequest;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.AppPage;
import com.evvalio.byod.portal.modellib.model.Device;
import com.evvalio.byod.portal.modellib.model.DownloadItem;
import com.evvalio.byod.portal.modellib.model.Org;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.modellib.policy.ConfigUpdateUtil;
import com.evvalio.byod.portal.modellib.policy.PolicyManagerUtil;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.util.AESUtils;
import com.evvalio.byod.portal.util.JsonUtil;
import com.evvalio.byod.portal.util.NetWorkUtils;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.SecurityPolicy;
import com.evvalio.byod.portal.util.UriUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.amap.api.location.AMapLocation;
import com.finddreams.languagelib.MultiLanguageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class RequestHelper {

    /**
     * Source app id for getPublicService, getOpenPublicService, getPublicServiceByIds and
     * getPublicServiceByMcId. publicAslpHost is built from this field, so changing it moves both
     * the sourceAppId and the method addresses together.
     */
    private static final String publicId = "com.evvalio.apps.public.service";

    /**
     * Source app id for the four delegate methods. workbenchAslpHost repeats the same literal
     * instead of reading this field, so a change here must be copied there by hand, or the
     * sourceAppId and the aslp address will point at different apps.
     */
    private static final String workbenchId = "com.evvalio.apps.workbench";

    private static final String workbenchAslpHost = "aslp://" + "com.evvalio.apps.workbench" + "/";

    /**
     * Prefix ending in a slash, so that concatenating a method name such as getPublicService
     * yields a complete aslp address without any extra separator.
     */
    private static final String publicAslpHost = "aslp://" + publicId + "/";

    /**
     * Class-level app id used by the group methods and getToken. Many other methods declare a
     * local variable named appId (usually _bpm.platform) that shadows this field inside their
     * bodies, so changing it does not affect them.
     */
    private static final String appId = "com.evvalio.apps.rongim";

    private static final String aslpHost = "aslp://" + appId + "/";

    /**
     * Source app id used by deleteMessage. readMessage, getMessage and the message query methods
     * write the same literal into a local variable instead of reading this field.
     */
    private static final String mesAppId = "com.evvalio.apps.notification";

    /**
     * Prefix to which deleteMessage appends its method name to build the full aslp address.
     */
    private static final String mesAslpHost = "aslp://" + mesAppId + "/";

    /**
     * Source app id for the contact lookups: user info, companies, history records, search,
     * sub-departments and batch user info.
     */
    private static final String entaddressAppId = "com.evvalio.apps.entaddress";

    private static final String entaddressAslpHost = "aslp://" + entaddressAppId + "/";

    /**
     * 获取web的应用列表
     *
     * @param context
     * @param order
     */
    @Deprecated
    public static void getWebAppList(Activity context, Integer order, HttpCallBack callback) {

    }

    /**
     * 获取web的应用导航列表
     *
     * @param context
     */
    public static void getWebAppNavigation(Activity context, HttpCallBack callback) {
        // osType 2 and deviceType 2 are fixed values in this request's JSON body. The body is
        // serialised with toJSONString and sent as the params query value.
        JSONObject requestBody = new JSONObject();
        requestBody.put("osType", 2);
        requestBody.put("deviceType", 2);
        // The host is the domain stored in PreferenceHelper, which the login success handlers
        // write with setDomain. A request made before any login therefore goes to whatever value
        // is stored, possibly none.
        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "mobileWebAppNavigation";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        params.add(new BasicNameValuePair("params", requestBody.toJSONString()));
        // Joins each pair as name=value& in list order, with values inserted as given. With the
        // first two pairs the URL reads host/r/jd?cmd=API_CALL_ASLP&sourceAppId=_bpm.platform&…
        // and ends with one surplus '&'.
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        // Removes the trailing '&' left by the loop. The list always holds several pairs at this
        // point, so the character removed is always that separator and never part of a value.
        sb.deleteCharAt(sb.length() - 1);
        // Wraps the caller's HttpCallBack so it can be passed where AslpAutoLoginTask expects its
        // callback type. The wrapper is the object that receives the task's result.
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        // Using THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks,
        // instead of queuing behind them on AsyncTask's default serial executor. The URL string is
        // the task's single argument.
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }


    /**
     * 获取App的应用列表
     *
     * @param navId      菜单的id
     * @param key        查询关键字
     * @param order      排序
     * @param deviceType 1只返回手机系统
     */
    public static void getAppList(final Activity context, int order, int deviceType, String navId, String key, HttpCallBack callback) {
        // The session id is sent twice: inside the JSON body as sid and as the authentication
        // query value. Both are read from PortalEnv at call time, so a session renewed later does
        // not change a request already built.
        JSONObject requestBody = new JSONObject();
        requestBody.put("sid", PortalEnv.getInstance().getSid());
        requestBody.put("order", order);
        requestBody.put("osType", 2);
        requestBody.put("deviceType", deviceType);
        // A navId limits the list to one menu. When navId is null, the key is left out of the body
        // entirely instead of being sent as null.
        if (navId != null && navId != null) {
            requestBody.put("navId", navId);
        }

        if (key != null && key != null) {
            // The search keyword is URL-encoded as UTF-8 before it goes into the JSON, so spaces
            // and non-ASCII text travel as %XX sequences. UTF-8 is a charset every Java runtime
            // must support, so the catch does not run for this name.
            try {
                requestBody.put("key", URLEncoder.encode(key, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "mobileListApp";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", requestBody.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // Results come back through the wrapper to the caller's HttpCallBack. The Activity is
        // passed both to the wrapper and to the task.
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 获取App的应用列表
     *
     * @param navId      菜单的id
     * @param key        查询关键字
     * @param order      排序
     * @param deviceType 1只返回手机系统
     */
    public static void getAppListBackgtound(final Context context, int order, int deviceType, String navId, String
            key, com.evvalio.byod.portal.modellib.http.aslp.AslpCallBack callback) {
        // Sends the same mobileListApp request as the Activity overload, with three differences:
        // it accepts any Context, it adds a lang parameter, and the ASLP callback goes straight to
        // the task with no BackGroundAslpCallBack wrapper.
        JSONObject requestBody = new JSONObject();
        requestBody.put("sid", PortalEnv.getInstance().getSid());
        requestBody.put("order", order);
        requestBody.put("osType", 2);
        requestBody.put("deviceType", deviceType);
        if (navId != null && navId != null) {
            requestBody.put("navId", navId);
        }

        if (key != null && key != null) {
            try {
                requestBody.put("key", URLEncoder.encode(key, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "mobileListApp";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", requestBody.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        // Maps the language setting to lang: type 2 gives cn, type 1 gives en, and any other
        // value, for example 0, keeps the cn default set on the line above.
        int languageLocaleType = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String lang = "cn";
        if (languageLocaleType == 2) {//中文
            lang = "cn";
        } else if (languageLocaleType == 1) {//英文
            lang = "en";
        }
        params.add(new BasicNameValuePair("lang", lang));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // The task is created and started in one expression. No reference is kept, so the caller
        // cannot cancel it.
        new AslpAutoLoginTask(callback, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 上传下载的APP应用的下载So安装的应用的版本号
     *
     * @param context
     * @param appId
     * @param deviceId
     * @param version
     */
    public static void appInstalled(Context context, String appId, String deviceId, String version, HttpCallBack
            callback) {
        // Reports that appId at the given version is installed on deviceId. Unlike the policy
        // calls, this method takes the device id from the caller and does not read it from
        // PortalEnv.
        JSONObject requestBody = new JSONObject();
        requestBody.put("appId", appId);
        requestBody.put("deviceId", deviceId);
        requestBody.put("version", version);

        String host = PreferenceHelper.getDomain(context);
        // Named appId1 because the parameter appId already holds the installed app's id. The
        // request itself is addressed to _bpm.platform, while the installed app's id travels only
        // inside the body.
        String appId1 = "_bpm.platform";
        String aslp = "mobileAppInstalled";

        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId1));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId1 + "/" + aslp));
        params.add(new BasicNameValuePair("params", requestBody.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // The caller's callback receives the server's reply through the wrapper.
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 上传卸载的应用
     *
     * @param context
     * @param appId
     * @param deviceId
     */
    public static void appUninstalled(Context context, String appId, String deviceId, HttpCallBack callback) {
        // Reports that appId was removed from deviceId. The body carries no version, unlike
        // appInstalled and appUpdated.
        JSONObject requestBody = new JSONObject();
        requestBody.put("appId", appId);
        requestBody.put("deviceId", deviceId);

        String host = PreferenceHelper.getDomain(context);
        String appId1 = "_bpm.platform";
        String aslp = "mobileUninstallApp";

        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId1));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId1 + "/" + aslp));
        params.add(new BasicNameValuePair("params", requestBody.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 注册HUAWEI push平台的push token
     *
     * @param context
     * @param huaweiToken
     * @param back
     */
    public static void uploadHuaweiToken(Context context, String huaweiToken, com.evvalio.byod.portal.modellib.http
            .aslp.AslpCallBack back) {
        // Registers a push token for this device. The device id is read from PortalEnv, so
        // PortalEnv must already hold a Device, or getDevice().getDeviceId() has nothing to read
        // from.
        JSONObject requestBody = new JSONObject();
        requestBody.put("deviceId", PortalEnv.getInstance().getDevice().getDeviceId());
        requestBody.put("token", huaweiToken);

        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "uploadHuaweiToken";

        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", requestBody.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // The ASLP callback is handed directly to the task, with no BackGroundAslpCallBack wrapper
        // around it.
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(back, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());

    }

    /**
     * 上传App应用的更新状态
     *
     * @param context
     * @param appId
     * @param deviceId
     * @param version
     */
    public static void appUpdated(Context context, String appId, String deviceId, String version) {
        // Fire-and-forget report of an app update. The wrapper further down gets a null
        // HttpCallBack, so the caller learns nothing about success or failure.
        JSONObject requestBody = new JSONObject();
        requestBody.put("appId", appId);
        requestBody.put("deviceId", deviceId);
        requestBody.put("version", version);
        String host = PreferenceHelper.getDomain(context);
        String appId1 = "_bpm.platform";
        String aslp = "mobileAppUpdated";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId1));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId1 + "/" + aslp));
        params.add(new BasicNameValuePair("params", requestBody.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // A null callback is passed because no caller is waiting for this report.
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, null);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 上传App应用的使用频率
     *
     * @param context
     * @param appId
     * @param deviceId
     * @param version
     */
    public static void appUsed(Context context, String appId, String deviceId, String version) {
        // Fire-and-forget usage report with the same body layout as appUpdated (appId, deviceId,
        // version); only the method name, mobileAppUsed, differs.
        JSONObject requestBody = new JSONObject();
        requestBody.put("appId", appId);
        requestBody.put("deviceId", deviceId);
        requestBody.put("version", version);
        String host = PreferenceHelper.getDomain(context);
        String appId1 = "_bpm.platform";
        String aslp = "mobileAppUsed";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId1));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId1 + "/" + aslp));
        params.add(new BasicNameValuePair("params", requestBody.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // A null callback again: the usage report is sent and its reply is not forwarded anywhere.
        BackGroundAslpCallBack callback = new BackGroundAslpCallBack(context, null);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(callback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * @param context
     */
    public static void getPolicy(Context context, HttpCallBack callback) {
        // Fetches the policy list for this device. Both the device id and the session id are read
        // from PortalEnv at call time.
        JSONObject b = new JSONObject();
        String deviceId = PortalEnv.getInstance().getDevice().getDeviceId();
        b.put("sid", PortalEnv.getInstance().getSid());
        b.put("deviceId", deviceId);


        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "mobilePolicyList";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * @param context
     * @param policyId 策略id
     */
    public static void getPolicyById(Context context, HttpCallBack callback, String policyId) {
        // Fetches a single policy by id for the current device. The body has no sid;
        // authentication is carried only by the query parameter.
        JSONObject b = new JSONObject();
        b.put("deviceId", PortalEnv.getInstance().getDevice().getDeviceId());
        b.put("policyId", policyId);

        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "mobilePolicy";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }


    /**
     * @param context
     * @param policyId 策略id
     * @param version  策略版本
     */
    public static void postPolicyInstalled(Context context, String policyId, Integer version) {
        // Acknowledges that a policy version was applied. version is an Integer and is put into
        // the JSON as given, including when it is null.
        JSONObject b = new JSONObject();
        b.put("deviceId", PortalEnv.getInstance().getDevice().getDeviceId());
        b.put("policyId", policyId);
        b.put("version", version);

        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "mobilePolicyInstalled";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // Null callback: the acknowledgement is not reported back to the caller.
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, null);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * @param context
     * @param policyId 策略id
     */
    public static void postPolicyUnnstalled(Context context, String policyId) {
        // Acknowledges that a policy was removed from the device. It mirrors postPolicyInstalled
        // but sends no version.
        JSONObject b = new JSONObject();
        b.put("deviceId", PortalEnv.getInstance().getDevice().getDeviceId());
        b.put("policyId", policyId);

        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "mobilePolicyUninstalled";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, null);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 查询本地应用的分类信息
     *
     * @param activity
     */
    public static void queryAppCategory(String packageNames, Activity activity, HttpCallBack callback) {
        // Asks the server to classify the apps installed on the device. packageNames is sent as
        // one string under appIds, so the caller decides how the names are joined.
        JSONObject requestBody = new JSONObject();
        requestBody.put("sid", PortalEnv.getInstance().getSid());
        requestBody.put("appIds", packageNames);

        String host = PreferenceHelper.getDomain(activity);
        String appId = "_bpm.platform";
        String aslp = "queryAppCategoryAslp";

        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", requestBody.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        // Adds the same lang value as the other language-aware calls: cn for type 2, en for type
        // 1, and cn for any other type.
        int languageLocaleType = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String lang = "cn";
        if (languageLocaleType == 2) {//中文
            lang = "cn";
        } else if (languageLocaleType == 1) {//英文
            lang = "en";
        }
        params.add(new BasicNameValuePair("lang", lang));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(activity, callback);
        new AslpAutoLoginTask(backGroundCallback, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb
                .toString());

    }


    /**
     * Synchronous login. It builds the same CLIENT_MOBILE_USER_LOGIN URL as login, but returns
     * SyncHttpRequest.syncRequest's response to the caller instead of starting a task, and runs no
     * success handling: no account records are updated and commonLogin is not called.
     */
    public static AslpResponse getSession(final Context context, String hostName, String uid, final String pwd, Device
            device) {
        // Empty fallback sent as phoneNumber when the telephony service reports no number.
        String deviceBrandStr = "";
        Map<String, String> info = new HashMap<String, String>();
        StringBuilder sb = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String num = "";
        try {
            // getLine1Number can throw, for example a SecurityException when the phone-state
            // permission is missing. The catch leaves num as an empty string, so the login
            // proceeds without a number.
            num = tm.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }

        sb.append(hostName);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_USER_LOGIN"));
        // The user id and password are escaped with Uri.encode, so characters such as '&' or '='
        // in them cannot split the query string.
        params.add(new BasicNameValuePair("userid", Uri.encode(uid)));
        params.add(new BasicNameValuePair("pwd", Uri.encode(pwd)));
        // enpwd is the password AES-encrypted with a key derived from the user id doubled. For uid
        // "alice", the key is MD5_16 of MD5_32 of "alicealice".
        params.add(new BasicNameValuePair("enpwd", Uri.encode(AESUtils.encrypt(pwd, MD5.MD5_16(MD5.MD5_32(uid +
                uid))))));
        params.add(new BasicNameValuePair("deviceType", String.valueOf(device.getDeviceType())));
        params.add(new BasicNameValuePair("deviceId", device.getDeviceId()));
        params.add(new BasicNameValuePair("deviceBrand", Uri.encode(device.getDeviceBrand())));
        String modelBrand = device.getDeviceModel();
        // Shortens long model names: a 40-character model becomes its first 31 characters, while a
        // model of exactly 32 characters is sent unchanged.
        if (modelBrand.length() > 32) {
            modelBrand = modelBrand.substring(0, 31);
        }
        params.add(new BasicNameValuePair("deviceModel", Uri.encode(modelBrand)));
        params.add(new BasicNameValuePair("osName", device.getOsName()));
        // A null number from the telephony service becomes the empty deviceBrandStr, so the
        // literal text null never reaches the server.
        params.add(new BasicNameValuePair("phoneNumber", num == null ? deviceBrandStr : num));
        // Sends whether SecurityPolicy considers the device rooted, as the string true or false.
        params.add(new BasicNameValuePair("root", String.valueOf(SecurityPolicy.isRoot(context))));
        int languageLocaleType = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String lang = "cn";
        if (languageLocaleType == 2) {//中文
            lang = "cn";
        } else if (languageLocaleType == 1) {//英文
            lang = "en";
        }
        params.add(new BasicNameValuePair("lang", lang));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }

        sb.deleteCharAt(sb.length() - 1);
        // Blocks until the response arrives, so this method should be called off the main thread.
        return SyncHttpRequest.syncRequest(sb.toString());
    }


    /**
     * 退出登录
     *
     * @param context
     * @param callback
     */
    public static void logout(final Context context, final HttpCallBack callback) {
        // The overridden onSuccess runs only after the server accepts the logout. It saves the
        // current account's local apps, common apps and unlock settings into the per-server
        // account list, then erases them from preferences.
        BackGroundAslpCallBack aslpCallBack = new BackGroundAslpCallBack(context, callback) {
            @Override
            public void onSuccess(JSONObject result) {
                // Reads md5uid from the stored login info, which login stores with the sid
                // removed. It is used below to decide whether unlock settings belong to the same
                // person.
                JSONObject info = JSON.parseObject(PreferenceHelper.getInfo(context));
                String md5Uid = "";
                if (info.containsKey("md5uid")) {
                    md5Uid = info.getString("md5uid");
                }
                // The account list is a JSON array of Org records, one per server address, stored
                // under PreferenceHelper's multiple-org key.
                String orgJson = PreferenceHelper.getMutipleOrg(context);
                // With no list yet, a single record is built from the current session and stored
                // as a one-element list.
                if (TextUtils.isEmpty(orgJson)) {
                    ArrayList<Org> orgArrayList = new ArrayList<>();
                    Org org = new Org();
                    User user = PortalEnv.getInstance().getUser();
                    // The record's display name is the user's company when known; otherwise the
                    // server address is used as the name.
                    if (user != null && !TextUtils.isEmpty(user.getCompany())) {
                        org.setName(user.getCompany());
                    } else {
                        org.setName(PreferenceHelper.getDomain(context));
                    }
                    org.setUrl(PreferenceHelper.getDomain(context));
                    // This branch reads uid and userName from PortalEnv's User without a null
                    // check, so a user must be set in PortalEnv.
                    org.setUid(PortalEnv.getInstance().getUser().getUid());
                    org.setUserName(PortalEnv.getInstance().getUser().getUserName());
                    // Prefers the encrypted password stored in preferences. If that is empty, it
                    // falls back to PortalEnv's copy, and when both are empty the record keeps no
                    // password.
                    if (TextUtils.isEmpty(PreferenceHelper.getPasswordEncrypt(context))) {
                        if (!TextUtils.isEmpty(PortalEnv.getInstance().getEnPwd())) {
                            org.setUserPassword(PortalEnv.getInstance().getEnPwd());
                        }
                    } else {
                        org.setUserPassword(PreferenceHelper.getPasswordEncrypt(context));
                    }
                    org.setLocalApps(LocalAppManager.getInstance().getLocalAppPages());
                    // Common apps are stored as a JSON object whose apps array is parsed into
                    // AppItem objects. A missing array or a parse failure is swallowed, and the
                    // record is left without common apps.
                    String commonAppjson = PreferenceHelper.getCommonApps(AwsClient.getInstance().getmContext());
                    if (!TextUtils.isEmpty(commonAppjson)) {
                        JSONObject commonAppObj = JSON.parseObject(commonAppjson);
                        try {
                            List<AppItem> commonApps = JSON.parseArray(commonAppObj.getJSONArray("apps")
                                            .toJSONString(),
                                    AppItem.class);
                            for (int i = 0; i < commonApps.size(); i++) {
                                // Sets each restored item's recycler type to APP_ before it is
                                // stored with the record.
                                commonApps.get(i).setRecylerItemType("APP_");
                            }
                            org.setCommonApps(commonApps);
                        } catch (Exception e) {
                        }

                    }
                    org.setLatestReadApplist(PreferenceHelper.getLatestReadApplist(context));
                    org.setGestureOpen(PreferenceHelper.isGestureOpen(context));
                    org.setGesturePwd(PreferenceHelper.getGesturePwd(context));
                    org.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                    org.setCheckFinger(PreferenceHelper.getCheckFinger(context));
                    org.setEncryptFinger(PreferenceHelper.getEncryptFinger(context));
                    org.setEncryptData(PreferenceHelper.getEncryptData(context));
                    org.setEnableFace(PreferenceHelper.getEnableFace(context));
                    org.setCheckFace(PreferenceHelper.getCheckFace(context));
                    org.setFaceToken(PreferenceHelper.getFaceToken(context));
                    org.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                    org.setCheckFinger(PreferenceHelper.getCheckFinger(context));
                    orgArrayList.add(org);
                    // The whole list is written back as one JSON string, replacing the previous
                    // value.
                    PreferenceHelper.setMutipleOrg(context, JSON.toJSONString(orgArrayList));
                } else {
                    // An existing list is parsed. A malformed string is logged and leaves the list
                    // empty, after which a fresh record is appended further down.
                    ArrayList<Org> orgArrayList = new ArrayList<>();
                    if (!TextUtils.isEmpty(orgJson)) {
                        try {
                            orgArrayList.addAll(JSON.parseArray(orgJson, Org.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String name = PreferenceHelper.getDomain(context);
                    User user = PortalEnv.getInstance().getUser();
                    boolean isExit = false;
                    // Each record whose URL equals the stored domain falls into one of three
                    // cases: it has a different uid, the same uid as the stored one, or no uid at
                    // all. isExit records that a record for this server was found.
                    for (Org o : orgArrayList) {
                        // Case one: the record belongs to another account on this server. It is
                        // overwritten with the current uid, name, password, apps and all unlock
                        // settings.
                        if (o.getUrl().equals(name) && !TextUtils.isEmpty(o.getUid()) && !o.getUid().equals
                                (PreferenceHelper.getUID(context))) {
                            isExit = true;
                            if (user != null && !TextUtils.isEmpty(user.getCompany())) {
                                o.setName(user.getCompany());
                            } else {
                                o.setName(PreferenceHelper.getDomain(context));
                            }
                            o.setUrl(PreferenceHelper.getDomain(context));
                            o.setUid(PreferenceHelper.getUID(context));
                            o.setUserName(PortalEnv.getInstance().getUser().getUserName());
                            if (TextUtils.isEmpty(PreferenceHelper.getPasswordEncrypt(context))) {
                                if (!TextUtils.isEmpty(PortalEnv.getInstance().getEnPwd())) {
                                    o.setUserPassword(PortalEnv.getInstance().getEnPwd());
                                }
                            } else {
                                o.setUserPassword(PreferenceHelper.getPasswordEncrypt(context));
                            }
                            o.setLocalApps(LocalAppManager.getInstance().getLocalAppPages());
                            String commonAppjson = PreferenceHelper.getCommonApps(AwsClient.getInstance()
                                    .getmContext());
                            if (!TextUtils.isEmpty(commonAppjson)) {
                                JSONObject commonAppObj = JSON.parseObject(commonAppjson);
                                try {
                                    List<AppItem> commonApps = JSON.parseArray(commonAppObj.getJSONArray("apps")
                                                    .toJSONString(),
                                            AppItem.class);
                                    for (int i = 0; i < commonApps.size(); i++) {
                                        commonApps.get(i).setRecylerItemType("APP_");
                                    }
                                    o.setCommonApps(commonApps);
                                } catch (Exception e) {
                                }
                            }
                            o.setLatestReadApplist(PreferenceHelper.getLatestReadApplist(context));
                            o.setGestureOpen(PreferenceHelper.isGestureOpen(context));
                            o.setGesturePwd(PreferenceHelper.getGesturePwd(context));
                            o.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                            o.setCheckFinger(PreferenceHelper.getCheckFinger(context));
                            o.setEncryptFinger(PreferenceHelper.getEncryptFinger(context));
                            o.setEncryptData(PreferenceHelper.getEncryptData(context));
                            o.setEnableFace(PreferenceHelper.getEnableFace(context));
                            o.setCheckFace(PreferenceHelper.getCheckFace(context));
                            o.setFaceToken(PreferenceHelper.getFaceToken(context));
                            o.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                            o.setCheckFinger(PreferenceHelper.getCheckFinger(context));
                        } else if (o.getUrl().equals(name) && !TextUtils.isEmpty(o.getUid()) && o.getUid().equals
                                (PreferenceHelper.getUID(context))) {
                            // 当前账号
                            isExit = true;
                            // Case two, the current account: only apps, display name, last-read
                            // time and unlock settings are refreshed. Its uid, URL and password
                            // are left as they were.
                            o.setLocalApps(LocalAppManager.getInstance().getLocalAppPages());
                            String commonAppjson = PreferenceHelper.getCommonApps(AwsClient.getInstance()
                                    .getmContext());
                            if (!TextUtils.isEmpty(commonAppjson)) {
                                JSONObject commonAppObj = JSON.parseObject(commonAppjson);
                                try {
                                    List<AppItem> commonApps = JSON.parseArray(commonAppObj.getJSONArray("apps")
                                                    .toJSONString(),
                                            AppItem.class);
                                    for (int i = 0; i < commonApps.size(); i++) {
                                        commonApps.get(i).setRecylerItemType("APP_");
                                    }
                                    o.setCommonApps(commonApps);
                                } catch (Exception e) {
                                }

                            }
                            if (user != null && !TextUtils.isEmpty(user.getCompany())) {
                                o.setName(user.getCompany());
                            } else {
                                o.setName(PreferenceHelper.getDomain(context));
                            }
                            o.setLatestReadApplist(PreferenceHelper.getLatestReadApplist(context));
                            o.setLatestReadApplist(PreferenceHelper.getLatestReadApplist(context));
                            o.setGestureOpen(PreferenceHelper.isGestureOpen(context));
                            o.setGesturePwd(PreferenceHelper.getGesturePwd(context));
                            o.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                            o.setCheckFinger(PreferenceHelper.getCheckFinger(context));
                            o.setEncryptFinger(PreferenceHelper.getEncryptFinger(context));
                            o.setEncryptData(PreferenceHelper.getEncryptData(context));
                            o.setEnableFace(PreferenceHelper.getEnableFace(context));
                            o.setCheckFace(PreferenceHelper.getCheckFace(context));
                            o.setFaceToken(PreferenceHelper.getFaceToken(context));
                            o.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                            o.setCheckFinger(PreferenceHelper.getCheckFinger(context));
                        } else if (o.getUrl().equals(name)) {
                            // Case three, a record with no uid: it is claimed by this account with
                            // the current uid, name and password, plus apps and last-read time.
                            isExit = true;
                            if (user != null && !TextUtils.isEmpty(user.getCompany())) {
                                o.setName(user.getCompany());
                            } else {
                                o.setName(PreferenceHelper.getDomain(context));
                            }
                            o.setUrl(PreferenceHelper.getDomain(context));
                            o.setUid(PreferenceHelper.getUID(context));
                            o.setUserName(PortalEnv.getInstance().getUser().getUserName());
                            if (TextUtils.isEmpty(PreferenceHelper.getPasswordEncrypt(context))) {
                                if (!TextUtils.isEmpty(PortalEnv.getInstance().getEnPwd())) {
                                    o.setUserPassword(PortalEnv.getInstance().getEnPwd());
                                }
                            } else {
                                o.setUserPassword(PreferenceHelper.getPasswordEncrypt(context));
                            }
                            o.setLocalApps(LocalAppManager.getInstance().getLocalAppPages());
                            String commonAppjson = PreferenceHelper.getCommonApps(AwsClient.getInstance()
                                    .getmContext());
                            if (!TextUtils.isEmpty(commonAppjson)) {
                                JSONObject commonAppObj = JSON.parseObject(commonAppjson);
                                try {
                                    List<AppItem> commonApps = JSON.parseArray(commonAppObj.getJSONArray("apps")
                                                    .toJSONString(),
                                            AppItem.class);
                                    for (int i = 0; i < commonApps.size(); i++) {
                                        commonApps.get(i).setRecylerItemType("APP_");
                                    }
                                    o.setCommonApps(commonApps);
                                } catch (Exception e) {
                                }
                            }
                            o.setLatestReadApplist(PreferenceHelper.getLatestReadApplist(context));
                            // Unlock settings such as gesture, fingerprint and face data are
                            // copied only when the record's md5Uid matches the logging-out user's
                            // md5uid. This keeps one person's settings from being saved into a
                            // record that belongs to someone else.
                            if (!TextUtils.isEmpty(o.getMd5Uid()) && o.getMd5Uid().equals(md5Uid)) {
                                o.setGestureOpen(PreferenceHelper.isGestureOpen(context));
                                o.setGesturePwd(PreferenceHelper.getGesturePwd(context));
                                o.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                                o.setCheckFinger(PreferenceHelper.getCheckFinger(context));
                                o.setEncryptFinger(PreferenceHelper.getEncryptFinger(context));
                                o.setEncryptData(PreferenceHelper.getEncryptData(context));
                                o.setEnableFace(PreferenceHelper.getEnableFace(context));
                                o.setCheckFace(PreferenceHelper.getCheckFace(context));
                                o.setFaceToken(PreferenceHelper.getFaceToken(context));
                                o.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                                o.setCheckFinger(PreferenceHelper.getCheckFinger(context));
                            }
                        }
                    }
                    // No record for this server address exists, so one is appended with md5Uid
                    // set. A later login can then match the unlock settings to this person.
                    if (!isExit) {
                        Org org = new Org();
                        if (user != null && !TextUtils.isEmpty(user.getCompany())) {
                            org.setName(user.getCompany());
                        } else {
                            org.setName(PreferenceHelper.getDomain(context));
                        }
                        org.setUrl(PreferenceHelper.getDomain(context));
                        org.setUid(PreferenceHelper.getUID(context));
                        org.setUserName(PortalEnv.getInstance().getUser().getUserName());
                        if (TextUtils.isEmpty(PreferenceHelper.getPasswordEncrypt(context))) {
                            if (!TextUtils.isEmpty(PortalEnv.getInstance().getEnPwd())) {
                                org.setUserPassword(PortalEnv.getInstance().getEnPwd());
                            }
                        } else {
                            org.setUserPassword(PreferenceHelper.getPasswordEncrypt(context));
                        }
                        org.setLocalApps(LocalAppManager.getInstance().getLocalAppPages());
                        String commonAppjson = PreferenceHelper.getCommonApps(AwsClient.getInstance().getmContext());
                        if (!TextUtils.isEmpty(commonAppjson)) {
                            JSONObject commonAppObj = JSON.parseObject(commonAppjson);
                            try {
                                List<AppItem> commonApps = JSON.parseArray(commonAppObj.getJSONArray
                                                ("apps").toJSONString(),
                                        AppItem.class);
                                for (int i = 0; i < commonApps.size(); i++) {
                                    commonApps.get(i).setRecylerItemType("APP_");
                                }
                                org.setCommonApps(commonApps);
                            } catch (Exception e) {
                            }
                        }
                        org.setLatestReadApplist(PreferenceHelper.getLatestReadApplist(context));
                        org.setMd5Uid(md5Uid);
                        org.setGestureOpen(PreferenceHelper.isGestureOpen(context));
                        org.setGesturePwd(PreferenceHelper.getGesturePwd(context));
                        org.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                        org.setCheckFinger(PreferenceHelper.getCheckFinger(context));
                        org.setEncryptFinger(PreferenceHelper.getEncryptFinger(context));
                        org.setEncryptData(PreferenceHelper.getEncryptData(context));
                        org.setEnableFace(PreferenceHelper.getEnableFace(context));
                        org.setCheckFace(PreferenceHelper.getCheckFace(context));
                        org.setFaceToken(PreferenceHelper.getFaceToken(context));
                        org.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                        org.setCheckFinger(PreferenceHelper.getCheckFinger(context));
                        orgArrayList.add(org);
                    }
                    // Saves the updated list before the erase calls below, so the snapshot
                    // survives the wipe.
                    PreferenceHelper.setMutipleOrg(context, JSON.toJSONString(orgArrayList));
                }
                // Clears fingerprint, face, gesture and logout-related preferences only after they
                // have been copied into the account list.
                PreferenceHelper.eraseFinger(context);
                PreferenceHelper.eraseFace(context);
                PreferenceHelper.eraseGes(context);
                PreferenceHelper.eraseLogout(context);
                // Passes the result to the base implementation, which received the caller's
                // callback at construction.
                super.onSuccess(result);
            }
        };
        // Logout goes through the requestAslp helper from the http.aslp package, not through a
        // hand-built URL. Both the sourceAppId and the target are _bpm.platform, and the method is
        // logout.
        JSONObject requestBody = new JSONObject();
        requestBody.put("deviceId", PortalEnv.getInstance().getDevice().getDeviceId());
        com.evvalio.byod.portal.modellib.http.aslp.AslpUtil.requestAslp(PreferenceHelper.getDomain(context),
                "_bpm.platform", "_bpm.platform", "logout", requestBody.toJSONString(),
                PortalEnv.getInstance().getSid(), aslpCallBack);
    }
    /**
     * Fetches the portal configuration from an explicit serverUrl instead of the stored domain, so
     * it can be called before a domain has been saved. The request carries only
     * cmd=CLIENT_MOBILE_PORTAL_CONFIG, with no session id.
     */
    public static void getConfigClient(Context context, String serverUrl, HttpCallBack callback, TextView
            textView) {
        StringBuilder sb = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String num = "";
        try {
            num = tm.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append(serverUrl);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_PORTAL_CONFIG"));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }
    /**
     * Asynchronous login. It sends the same CLIENT_MOBILE_USER_LOGIN parameters as getSession, and
     * on success cleans up data belonging to a different previous account, stores the new session
     * and password, runs commonLogin and notifies the caller.
     */
    public static void login(Context context, final String hostName, final String uid, final String pwd, Device device, HttpCallBack callback) {

        StringBuilder sb = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String num = "";
        try {
            num = tm.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }

        sb.append(hostName);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_USER_LOGIN"));
        params.add(new BasicNameValuePair("userid", Uri.encode(uid)));
        params.add(new BasicNameValuePair("pwd", Uri.encode(pwd)));
        // Same enpwd derivation as getSession: AES with a key from MD5_16(MD5_32(uid + uid)).
        params.add(new BasicNameValuePair("enpwd", Uri.encode(AESUtils.encrypt(pwd, MD5.MD5_16(MD5.MD5_32(uid +
                uid))))));
        params.add(new BasicNameValuePair("deviceType", String.valueOf(device.getDeviceType())));
        params.add(new BasicNameValuePair("deviceId", device.getDeviceId()));
        params.add(new BasicNameValuePair("deviceBrand", Uri.encode(device.getDeviceBrand())));
        String modelBrand = device.getDeviceModel();
        if (modelBrand.length() > 32) {
            modelBrand = modelBrand.substring(0, 31);
        }
        params.add(new BasicNameValuePair("deviceModel", Uri.encode(modelBrand)));
        // osName and phoneNumber are Uri-encoded here as well, so spaces in the OS name cannot
        // break the query.
        params.add(new BasicNameValuePair("osName", Uri.encode(device.getOsName())));
        params.add(new BasicNameValuePair("phoneNumber", num == null ? "" : Uri.encode(num)));
        // The root check uses the application context from AwsClient rather than the passed
        // context.
        params.add(new BasicNameValuePair("root", String.valueOf(SecurityPolicy.isRoot(AwsClient.getInstance()
                .getmContext()))));
        int languageLocaleType = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String lang = "cn";
        if (languageLocaleType == 2) {//中文
            lang = "cn";
        } else if (languageLocaleType == 1) {//英文
            lang = "en";
        }
        params.add(new BasicNameValuePair("lang", lang));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // The success handler compares the logging-in account with what is stored, in order: first
        // the server's account records, then the stored info, then the stored domain. Each
        // mismatch erases data before the new session is saved.
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback) {

            @Override
            public void onSuccess(JSONObject object) {
                // If the response carries no uid, the uid typed at login is used, so the
                // comparisons below always have an id to work with.
                User loginUser = JSON.parseObject(object.toJSONString(), User.class);
                if (TextUtils.isEmpty(loginUser.getUid())) {
                    loginUser.setUid(uid);
                }

                boolean isExit = false;
                String orgJson = PreferenceHelper.getMutipleOrg(context);
                if (!TextUtils.isEmpty(orgJson)) {
                    ArrayList<Org> orgArrayList = new ArrayList<>();
                    if (!TextUtils.isEmpty(orgJson)) {
                        try {
                            orgArrayList.addAll(JSON.parseArray(orgJson, Org.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // isExit becomes true for any record whose URL equals hostName, whichever
                    // account it belongs to.
                    for (Org o : orgArrayList) {
                        if (o.getUrl().equals(hostName)) {
                            isExit = true;
                        }
                        // A record for this server held by another uid: that account's messages,
                        // groups, departments and users are deleted from the local databases, and
                        // the record's apps and unlock data are cleared.
                        if (o.getUrl().equals(hostName) && !TextUtils.isEmpty(o.getUid()) && !o.getUid().equals
                                (loginUser.getUid())) {
                            isExit = true;
                            MessageDao.getInstance(context).deleteAllWithUid(hostName, o.getUid());
                            GroupDao.getInstance(context).deleteAllWithUid(hostName, o.getUid());
                            DeptDao.getInstance(context).deleteAllWithUid(hostName, o.getUid());
                            UserDao.getInstance(context).deleteAllWithUid(hostName, o.getUid());
                            // Unlike the DAO calls above, this deletes every group member, not
                            // only rows for the old uid.
                            AwsGroupMemberDao.getInstance(context).deleteAllMembers();
                            o.setLocalApps(new ArrayList<AppPage>());
                            o.setCommonApps(new ArrayList<AppItem>());
                            o.clearSafe();
                            PreferenceHelper.eraseGes(context);
                            PreferenceHelper.eraseFace(context);
                            PreferenceHelper.eraseFinger(context);
                            LocalAppManager.getInstance().clear();
                            // Stops at the first record for another account on this server; any
                            // later records for the same server are left as they are.
                            break;
                        }
                    }
                    // Writes the list back even when nothing matched, which re-serialises the
                    // parsed records.
                    PreferenceHelper.setMutipleOrg(context, JSON.toJSONString(orgArrayList));
                }

                // The stored info holds the previous login response. If its uid differs from the
                // new login's uid, preferences are erased but the domain is kept: it is read
                // before erase and written back after.
                String orgDomainJson = PreferenceHelper.getInfo(context);
                try {
                    // Parsing is wrapped in a try whose catch is empty, so missing or malformed
                    // info skips this whole account-change check.
                    User userX = JSON.parseObject(JSON.parseObject(orgDomainJson).toJSONString(), User.class);
                    if (userX != null && !TextUtils.isEmpty(userX.getUid()) && !userX.getUid().equals(loginUser.getUid())) {
                        String name = PreferenceHelper.getDomain(context);
                        LocalAppManager.getInstance().clear();
                        PreferenceHelper.erase(context);
                        PreferenceHelper.eraseGes(context);
                        PreferenceHelper.eraseFace(context);
                        PreferenceHelper.eraseFinger(context);
                        PreferenceHelper.eraseWithOtherUser(context);
                        PreferenceHelper.setDomain(context, name);

                    } else {
                        // When the stored info has no uid or the same uid, the separately stored
                        // UID preference is compared with the typed uid instead. An empty stored
                        // UID means no wipe.
                        String pre_uid = PreferenceHelper.getUID(context);
                        if (!TextUtils.isEmpty(pre_uid) && !uid.equals(pre_uid)) {
                            LocalAppManager.getInstance().clear();
                            String name = PreferenceHelper.getDomain(context);
                            PreferenceHelper.erase(context);
                            PreferenceHelper.eraseGes(context);
                            PreferenceHelper.eraseFace(context);
                            PreferenceHelper.eraseFinger(context);
                            PreferenceHelper.eraseWithOtherUser(context);
                            PreferenceHelper.setDomain(context, name);
                        }
                    }
                } catch (Exception e) {
                }

                // Logging in to a different server than the stored one clears contacts and
                // preferences. The old domain is restored right after, because the new hostName is
                // written only at the end of this handler.
                if (!TextUtils.isEmpty(PreferenceHelper.getDomain(context)) && !hostName.equals(PreferenceHelper
                        .getDomain(context))) {
                    //这里如果地址不一样，只清空联系人
                    String name = PreferenceHelper.getDomain(context);
                    ContactDao.getInstance(context).deleteAll();
                    PreferenceHelper.erase(context);
                    PreferenceHelper.eraseGes(context);
                    PreferenceHelper.eraseFace(context);
                    PreferenceHelper.eraseFinger(context);
                    PreferenceHelper.setDomain(context, name);
                    LocalAppManager.getInstance().clear();
                    if (LocalAppManager.getInstance().getLocalAppPages() != null) {
                        LocalAppManager.getInstance().getLocalAppPages().clear();
                    }

                }
                // No record for this server was found, meaning a first login to it on this device.
                // The same contact and preference wipe is applied.
                if (!isExit) {
                    String name = PreferenceHelper.getDomain(context);
                    ContactDao.getInstance(context).deleteAll();
                    PreferenceHelper.erase(context);
                    PreferenceHelper.eraseGes(context);
                    PreferenceHelper.eraseFace(context);
                    PreferenceHelper.eraseFinger(context);
                    PreferenceHelper.setDomain(context, name);
                    LocalAppManager.getInstance().clear();
                    if (LocalAppManager.getInstance().getLocalAppPages() != null) {
                        LocalAppManager.getInstance().getLocalAppPages().clear();
                    }
                }
                // Only now is the stored domain switched to the server that accepted the login, so
                // every wipe above happens with the previous domain still in place.
                PreferenceHelper.setDomain(context, hostName);
                try {
                    // Re-encrypts the password with a key from MD5_32 of the device id and keeps
                    // it in both preferences and PortalEnv. If encryption fails, the exception is
                    // logged and the older stored value stays.
                    String enpwd = Crypto.encrypt(context, MD5.MD5_32(PortalEnv.getInstance().getDevice()
                            .getDeviceId()), pwd);
                    PreferenceHelper.setPasswordEncrypt(context, enpwd);
                    PortalEnv.getInstance().setEnPwd(enpwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stores the typed uid, not the server's, so the next login's pre_uid comparison
                // uses what the user entered.
                PreferenceHelper.setUID(context, uid);

                // Builds a second User from the same response. PortalEnv ends up holding the one
                // created in commonLogin, which also sets the company and user number.
                User user = JSON.parseObject(object.toJSONString(), User.class);
                if (TextUtils.isEmpty(user.getUid())) {
                    user.setUid(uid);
                }
                // The session id is set here and again inside commonLogin, which also saves it to
                // preferences.
                PortalEnv.getInstance().setSid(object.getString("sid"));

                PortalEnv.getInstance().setUser(user);
                PortalEnv.getInstance().getDevice().setAssetType(object.getIntValue("assetType"));
                if (object.getLong("registerDate") != null) {
                    PortalEnv.getInstance().getDevice().setRegisterDate(new java.sql.Date(object.getLong("registerDate")));
                }
                PortalEnv.getInstance().setBackgroundUrl(object.getString("background"));
                PortalEnv.getInstance().setSupportContent(object.getString("supportContent"));
                PortalEnv.getInstance().setSupportTitle(object.getString("supportTitle"));
                // Applies the shared post-login configuration while object still contains sid,
                // which commonLogin reads.
                commonLogin(uid, context, object);
                // Removes sid so the info string saved next does not carry the session id. The
                // caller's callback also receives the object without it.
                object.remove("sid");
                PreferenceHelper.setInfo(context, object.toJSONString());
                // The caller's callback is invoked directly rather than through super.onSuccess,
                // so callback must not be null.
                callback.onSuccess(object);
            }
        };
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 因为登录成功和自动登录两个个动作都会做一些通用的事情
     *
     * @param uid
     * @param context
     * @param object
     */
    public  static synchronized void commonLogin(String uid, Context context, JSONObject object) {
        // Synchronized on RequestHelper.class, so concurrent logins apply their settings one at a
        // time. Each response key is either copied into PortalEnv or PreferenceHelper or, when
        // absent, reset to a default so stale server settings do not linger. The method then
        // merges the per-server account list and updates the MDM state.
        PortalEnv.getInstance().setLoginTime(System.currentTimeMillis());
        User user = JSON.parseObject(object.toJSONString(), User.class);
        if (TextUtils.isEmpty(user.getUid())) {
            user.setUid(uid);
        }

        PortalEnv.getInstance().setSid(object.getString("sid"));
        // The session id is kept both in memory (PortalEnv) and in preferences.
        PreferenceHelper.setSid(context, object.getString("sid"));
        //同时把公司名和工号给存好
        if (object.containsKey("companyName")) {
            // The company name and user number are copied onto the User before it is stored in
            // PortalEnv.
            user.setCompany(object.getString("companyName"));
        }
        if (object.containsKey("userNumber")) {
            user.setUserNumber(object.getString("userNumber"));
        }

        PortalEnv.getInstance().setUser(user);
        // getIntValue yields 0 when assetType is missing, so the device's asset type is always
        // overwritten.
        PortalEnv.getInstance().getDevice().setAssetType(object.getIntValue("assetType"));
        if (object.containsKey("registerDate")) {
            if (object.getLong("registerDate") != null) {
                PortalEnv.getInstance().getDevice().setRegisterDate(new java.sql.Date(object.getLong
                        ("registerDate")));
            }
        }
        PortalEnv.getInstance().setBackgroundUrl(object.getString("background"));
        PortalEnv.getInstance().setSupportContent(object.getString("supportContent"));
        PortalEnv.getInstance().setSupportTitle(object.getString("supportTitle"));
        // Most optional keys follow this pattern: present means the value is copied, absent means
        // it is reset to empty or false. A feature switched off on the server is therefore off on
        // the device after the next login.
        if (object.containsKey("rongImAppKey")) {
            PortalEnv.getInstance().setRongImAppKey(object.getString("rongImAppKey"));
        } else {
            PortalEnv.getInstance().setRongImAppKey("");
        }

        if (object.containsKey("bannerConfig")) {
            JSONArray jsonArray = object.getJSONArray("bannerConfig");
            // A bannerConfig that is present but empty is not written, so the previously stored
            // banner config stays in place; only a missing key clears it.
            if (jsonArray != null && jsonArray.size() > 0) {
                PortalEnv.getInstance().setBannerConfig(jsonArray.toJSONString());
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

        // A missing flag is stored as false in preferences rather than left unchanged.
        if (object.containsKey("enableHMS")) {
                    PreferenceHelper.setEnableHMS(context,object.getBoolean("enableHMS"));
        } else {
            PreferenceHelper.setEnableHMS(context,false);
        }


        // Unlike most flags, a missing allowUnregister defaults to true.
        if (object.containsKey("allowUnregister")) {
            //如果禁止注销则设置为false
            PreferenceHelper.setAllowUnregister(context,object.getBoolean("allowUnregister"));
        } else {
            //默认为true而不是false
             PreferenceHelper.setAllowUnregister(context,true);
        }

        if (object.containsKey("bannerLink")) {
            PortalEnv.getInstance().setBannerLink(object.getString("bannerLink"));
        }else {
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
            JSONObject jsonHomeConfig = object.getJSONObject("homeConfig");
            // homeConfig is saved only when it has a non-empty homeUrl. If the key is present with
            // an empty homeUrl, nothing is written and the old config stays.
            if (jsonHomeConfig.containsKey("homeUrl") && !TextUtils.isEmpty(jsonHomeConfig.getString("homeUrl"))) {
                            PreferenceHelper.setHomeConfig(context, jsonHomeConfig.toJSONString());
            }
        } else {
            PreferenceHelper.setHomeConfig(context,"");
        }
        if (object.containsKey("startProcessUrl")) {
            PreferenceHelper.setStartProcessUrl(context,object.getString("startProcessUrl"));
        } else {
            PreferenceHelper.setStartProcessUrl(context,"");
        }
        if (object.containsKey("categories")) {
            PreferenceHelper.setCategories(context,object.getJSONArray("categories").toJSONString());
        } else {
            PreferenceHelper.setCategories(context,"");
        }

        // Flags a new-app alert when the server's time is newer than the stored one. For example,
        // stored 100 and received 150 sets the flag and stores 150, while received 90 stores 90
        // without a flag. A missing key stores -1.
        if (object.containsKey("latestAppPublishTime")) {
            long time = object.getLong("latestAppPublishTime");
            if (time > PreferenceHelper.getLatestAppPublishTime(context)) {
                PreferenceHelper.setCanNewAppAlert(context,true);
            }
            PreferenceHelper.setLatestAppPublishTime(context,time);
        } else {
            PreferenceHelper.setLatestAppPublishTime(context,-1L);
        }

        if (object.containsKey("watermark")) {
             PreferenceHelper.setWatermark(context,object.getString("watermark"));
        } else {
            PreferenceHelper.setWatermark(context,"");
        }

        if (object.containsKey("watermarkColor")) {
            PreferenceHelper.setWaterColor(context,object.getString("watermarkColor"));
        } else {
            PreferenceHelper.setWaterColor(context,"");
        }

        if (object.containsKey("sysMessageShow")) {
            PreferenceHelper.setSysMessageShow(context,object.getString("sysMessageShow"));
        } else {
            // sysMessageShow and workTab default to the string "1" when absent.
            PreferenceHelper.setSysMessageShow(context,"1");
        }

        if (object.containsKey("workTab")) {
            PreferenceHelper.setWorktab(context,object.getString("workTab"));
        } else {
            PreferenceHelper.setWorktab(context,"1");
        }

        // workHome has no else branch: when absent, the previously stored value is kept.
        if (object.containsKey("workHome")) {
            PreferenceHelper.setWorkHome(context,object.getString("workHome"));
        }

        if (object.containsKey("homeIndex")) {
            PreferenceHelper.setHomeindex(context,object.getIntValue("homeIndex"));
        } else {
            // homeIndex defaults to 3 when the server sends none.
            PreferenceHelper.setHomeindex(context,3);
        }

        if (object.containsKey("wpsAppKey")) {
            PreferenceHelper.setWpsAppKey(context,object.getString("wpsAppKey"));
        } else {
            PreferenceHelper.setWpsAppKey(context,"");
        }

        if (object.containsKey("popUpUrl")) {
            PreferenceHelper.setPopUpUrl(context,object.getString("popUpUrl"));
        } else {
            PreferenceHelper.setPopUpUrl(context,"");
        }

        if (object.containsKey("closeButtonRight")) {
             PreferenceHelper.setCloseButtonRight(context,object.getBoolean("closeButtonRight"));
        } else {
            PreferenceHelper.setCloseButtonRight(context,false);
        }
        if (object.containsKey("closeButtonText")) {
             PreferenceHelper.setCloseButtonText(context,object.getString("closeButtonText"));
        } else {
            PreferenceHelper.setCloseButtonText(context,"");
        }
        if (object.containsKey("settingConfig")) {
            PreferenceHelper.setSettingConfig(context,object.getString("settingConfig"));
        } else {
            PreferenceHelper.setSettingConfig(context,"");
        }
        if (object.containsKey("tabConfig")) {
            PreferenceHelper.setTabConfig(context,object.getString("tabConfig"));
        } else {
            PreferenceHelper.setTabConfig(context,"");
        }
        if (object.containsKey("badgeCmd")) {
            PreferenceHelper.setBadgeCmd(context,object.getString("badgeCmd"));
        } else {
            PreferenceHelper.setBadgeCmd(context,"");
        }
        // md5uid identifies the person across records. It is stored on account records and
        // compared to decide whether unlock settings can be restored.
        String md5Uid = "";//这个才是真的UID
        if (object.containsKey("md5uid")) {
            md5Uid = object.getString("md5uid");
        }
        if (object.containsKey("baiduFace")) {
            // Stores the face-recognition settings (apiKey, secretKey, androidLicenseID, groupID)
            // with an empty licence file name. When the key is absent, the previously stored
            // settings are kept.
            JSONObject baiduFace = object.getJSONObject("baiduFace");
            String apiKey = baiduFace.getString("apiKey");
            String groupID = baiduFace.getString("groupID");
            String androidLicenseID = baiduFace.getString("androidLicenseID");
            String secretKey = baiduFace.getString("secretKey");
            PreferenceHelper.setBaiduFace(AwsClient.getInstance().getmContext(), apiKey, secretKey, androidLicenseID, "",
                    groupID);
        }
        String orgJson = PreferenceHelper.getMutipleOrg(context);
        // With no account list yet, the first record is created from the domain, the UID and
        // encrypted password already stored by the caller, and md5Uid.
        if (TextUtils.isEmpty(orgJson)) {
            ArrayList<Org> orgArrayList = new ArrayList<>();
            Org org = new Org();
            if (TextUtils.isEmpty(user.getCompany())) {
                org.setName(PreferenceHelper.getDomain(context));
            } else {
                org.setName(user.getCompany());
            }
            org.setMd5Uid(md5Uid);
            // Face settings are copied onto a record only when a face API key is stored; the same
            // check guards every record update below.
            if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(AwsClient.getInstance().getmContext()))) {
                Context context1 = AwsClient.getInstance().getmContext();
                org.setBaiduFace(PreferenceHelper.getFaceApiKey(context1),
                        PreferenceHelper.getFaceSecretKey(context1),
                        PreferenceHelper.getFaceLicenseID(context1),
                        PreferenceHelper.getFaceLicenseFileName(context1),
                        PreferenceHelper.getFaceGroupID(context1));
            }
            org.setUrl(PreferenceHelper.getDomain(context));
            org.setUid(PreferenceHelper.getUID(context));
            org.setUserName(PortalEnv.getInstance().getUser().getUserName());
            org.setUserPassword(PreferenceHelper.getPasswordEncrypt(context));
            orgArrayList.add(org);
            PreferenceHelper.setMutipleOrg(context, JSON.toJSONString(orgArrayList));
        } else {
            ArrayList<Org> orgArrayList = new ArrayList<>();
            if (!TextUtils.isEmpty(orgJson)) {
                try {
                    orgArrayList.addAll(JSON.parseArray(orgJson, Org.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            boolean isExit = false;
            String name = PreferenceHelper.getDomain(context);
            // The same three cases as in logout, keyed on the stored domain and UID, but the data
            // flows the other way: from records into preferences.
            for (Org o : orgArrayList) {
                // Another uid held this server's record: its apps are reset, its last-read time
                // set to -1 and its unlock data cleared before the record is handed to the current
                // account.
                if (o.getUrl().equals(name) && !TextUtils.isEmpty(o.getUid()) && !o.getUid().equals
                        (PreferenceHelper.getUID(context))) {
                    isExit = true;
                    if (o.getLocalApps() != null) {
                        o.setLocalApps(new ArrayList<AppPage>());
                    }
                    if (o.getCommonApps()!=null) {
                        o.setCommonApps(new ArrayList<AppItem>());
                    }
                    o.setLatestReadApplist(-1L);
                    o.setUid(PreferenceHelper.getUID(context));
                    o.setUserPassword(PreferenceHelper.getPasswordEncrypt(context));
                    o.setUserName(PortalEnv.getInstance().getUser().getUserName());
                    o.setMd5Uid(md5Uid);
                    if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(AwsClient.getInstance().getmContext()))) {
                        Context context1 = AwsClient.getInstance().getmContext();
                        o.setBaiduFace(PreferenceHelper.getFaceApiKey(context1),
                                PreferenceHelper.getFaceSecretKey(context1),
                                PreferenceHelper.getFaceLicenseID(context1),
                                PreferenceHelper.getFaceLicenseFileName(context1),
                                PreferenceHelper.getFaceGroupID(context1));
                    }
                    if (TextUtils.isEmpty(user.getCompany())) {
                        o.setName(PreferenceHelper.getDomain(context));
                    } else {
                        o.setName(user.getCompany());
                    }
                    o.clearSafe();
                } else if (o.getUrl().equals(name) && !TextUtils.isEmpty(o.getUid()) && o.getUid().equals
                        (PreferenceHelper.getUID(context))) {
                    // 当前账号
                    isExit = true;
                    // Same account as before: the apps, last-read time and unlock settings saved
                    // at logout are copied back into preferences, restoring the user's home screen
                    // and locks.
                    if (o.getLocalApps() != null) {
                        JSONArray localAppArray = new JSONArray();
                        for (AppPage appPage : o.getLocalApps()) {
                            localAppArray.add(appPage.toJsonObject());
                        }
                        PreferenceHelper.setLocalApps(context, localAppArray.toString());
                    }
                    if (o.getCommonApps() != null) {
                        JSONObject commonAppObj = new JSONObject();
                        // DisableCircularReferenceDetect makes fastjson write repeated objects in
                        // full instead of as $ref references, which keeps the stored apps array
                        // plain JSON.
                        commonAppObj.put("apps", JSON.toJSONString(o.getCommonApps(), SerializerFeature
                                .DisableCircularReferenceDetect));
                        PreferenceHelper.setCommonApps(AwsClient.getInstance().getmContext(), commonAppObj.toJSONString());
                    }
                    if (TextUtils.isEmpty(user.getCompany())) {
                        o.setName(PreferenceHelper.getDomain(context));
                    } else {
                        o.setName(user.getCompany());
                    }
                    PreferenceHelper.setLatestReadApplist(AwsClient.getInstance().getmContext(),o
                                    .getLatestReadApplist());
                    o.setMd5Uid(md5Uid);
                    if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(AwsClient.getInstance().getmContext()))) {
                        Context context1 = AwsClient.getInstance().getmContext();
                        o.setBaiduFace(PreferenceHelper.getFaceApiKey(context1),
                                PreferenceHelper.getFaceSecretKey(context1),
                                PreferenceHelper.getFaceLicenseID(context1),
                                PreferenceHelper.getFaceLicenseFileName(context1),
                                PreferenceHelper.getFaceGroupID(context1));
                    }
                    // Restores each unlock preference from the record. Every value is written,
                    // including false or empty ones, so nothing from a previous session survives.
                    PreferenceHelper.setGestureOpen(context,o.isGestureOpen());
                    PreferenceHelper.setGesturePwd(context,o.getGesturePwd());
                    PreferenceHelper.setEnableFinger(context,o.isEnableFinger());
                    PreferenceHelper.setCheckFinger(context,o.isCheckFinger());
                    PreferenceHelper.setEncryptFinger(context,o.isEncryptFinger());
                    PreferenceHelper.setEncryptData(context,o.getEncryptData());
                    PreferenceHelper.setEnableFace(context,o.isEnableFace());
                    PreferenceHelper.setCheckFace(context,o.isCheckFace());
                    PreferenceHelper.setFaceToken(context,o.getFaceToken());
                    PreferenceHelper.setEnableFinger(context,o.isEnableFinger());
                    PreferenceHelper.setCheckFinger(context,o.isCheckFinger());
                } else if (o.getUrl().equals(name)) {
                    // A record with no uid is claimed by the current account. Unlock settings are
                    // restored only when md5Uid matches, which can only happen if the record's
                    // md5Uid equalled the new one before it was overwritten.
                    isExit = true;
                    o.setUid(PreferenceHelper.getUID(context));
                    o.setUserPassword(PreferenceHelper.getPasswordEncrypt(context));
                    o.setUserName(PortalEnv.getInstance().getUser().getUserName());
                    if (TextUtils.isEmpty(user.getCompany())) {
                        o.setName(PreferenceHelper.getDomain(context));
                    } else {
                        o.setName(user.getCompany());
                    }
                    o.setMd5Uid(md5Uid);
                    if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(AwsClient.getInstance().getmContext()))) {
                        Context context1 = AwsClient.getInstance().getmContext();
                        o.setBaiduFace(PreferenceHelper.getFaceApiKey(context1),
                                PreferenceHelper.getFaceSecretKey(context1),
                                PreferenceHelper.getFaceLicenseID(context1),
                                PreferenceHelper.getFaceLicenseFileName(context1),
                                PreferenceHelper.getFaceGroupID(context1));
                    }
                    if (!TextUtils.isEmpty(o.getMd5Uid()) && o.getMd5Uid().equals(md5Uid)) {
                        PreferenceHelper.setGestureOpen(context,o.isGestureOpen());
                        PreferenceHelper.setGesturePwd(context,o.getGesturePwd());
                        PreferenceHelper.setEnableFinger(context,o.isEnableFinger());
                        PreferenceHelper.setCheckFinger(context,o.isCheckFinger());
                        PreferenceHelper.setEncryptFinger(context,o.isEncryptFinger());
                        PreferenceHelper.setEncryptData(context,o.getEncryptData());
                        PreferenceHelper.setEnableFace(context,o.isEnableFace());
                        PreferenceHelper.setCheckFace(context,o.isCheckFace());
                        PreferenceHelper.setFaceToken(context,o.getFaceToken());
                        PreferenceHelper.setEnableFinger(context,o.isEnableFinger());
                        PreferenceHelper.setCheckFinger(context,o.isCheckFinger());
                    }
                }
            }
            // No record for this server: a new one is appended with the current session's identity
            // and md5Uid.
            if (!isExit) {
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
                org.setMd5Uid(md5Uid);
                if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(AwsClient.getInstance().getmContext()))) {
                    Context context1 = AwsClient.getInstance().getmContext();
                    org.setBaiduFace(PreferenceHelper.getFaceApiKey(context1),
                            PreferenceHelper.getFaceSecretKey(context1),
                            PreferenceHelper.getFaceLicenseID(context1),
                            PreferenceHelper.getFaceLicenseFileName(context1),
                            PreferenceHelper.getFaceGroupID(context1));
                }
                orgArrayList.add(org);
            }
            PreferenceHelper.setMutipleOrg(context, JSON.toJSONString(orgArrayList));
        }

        if (object.containsKey("forceFingerPwd")) {
            PreferenceHelper.setForceFingerPwd(context,object.getBoolean("forceFingerPwd"));
        } else {
            PreferenceHelper.setForceFingerPwd(context,false);
        }

        if (object.containsKey("nfcEnabled")) {
            PreferenceHelper.setNFC(context,object.getBoolean("nfcEnabled"));
        } else {
            PreferenceHelper.setNFC(context,false);
        }

        //检查是否 root 或者 调试
        SecurityPolicy.checkSecurity(context);
        // Loads local app pages only when none are in memory, so a re-login keeps pages already
        // loaded.
        if (LocalAppManager.getInstance().getLocalAppPages() == null) {
            LocalAppManager.getInstance().initLocalAppPages(context);
        }

        // Collects department ids, role ids and md5uid into one set of push targets. The user's
        // department and role id lists must not be null for addAll to succeed.
        Set<String> jpushUser = new HashSet<>();
        jpushUser.addAll(user.getDepartmentIds());
        jpushUser.addAll(user.getRoleIds());
        jpushUser.add(object.getString("md5uid"));
        PreferenceHelper.setJpushUser(context,jpushUser);

        // The admin component is built up front because turning MDM off needs it to remove the
        // app's device-admin rights.
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName adminReceiver = new ComponentName(context, ReceiverAdmin.class);
        // When mdmEnabled changes from off to on, an MDM update is flagged and, if the context is
        // an Activity, a policy request is started. When it ends up off, the active admin is
        // removed. A missing key leaves MDM untouched.
        if (object.containsKey("mdmEnabled")) {
            if (!PreferenceHelper.isMdmEnabled(context)) {
                if (object.getBoolean("mdmEnabled")) {
                    PreferenceHelper.setMdmUpdate(context,true);
                    if (context instanceof Activity) {
                        ConfigUpdateUtil.requestPolicy((Activity) context);
                    }
                }
            }
            // Saved after the off-to-on check above, since that check reads the previous value.
            PreferenceHelper.setMdmEnabled(context,object.getBoolean("mdmEnabled"));
            if (!PreferenceHelper.isMdmEnabled(context)) {
                PolicyManagerUtil.removeActiveAdmin(policyManager, adminReceiver);
            }
        }

    }

    /**
     * 根据服务端返回的mdmEnabled更新本地MDM开关
     *
     * @param mdmEnalbed
     * @param context
     */
    public static void commonConfig(String mdmEnalbed, Context context) {
        // Handles only the exact strings "true" and "false". An empty value or any other text
        // leaves the MDM state unchanged.
        if (!TextUtils.isEmpty(mdmEnalbed)) {
            if (mdmEnalbed.equals("true")) {
                // The update flag is set only on a change from disabled to enabled, so repeated
                // "true" values do not flag it again.
                if (!PreferenceHelper.isMdmEnabled(context)) {
                    PreferenceHelper.setMdmUpdate(context, true);
                }
                PreferenceHelper.setMdmEnabled(context, true);
            } else if (mdmEnalbed.equals("false")) {
                PreferenceHelper.setMdmEnabled(context, false);
                // The flag is set to false just before this check, so the check passes and the
                // device-admin component is removed.
                if (!PreferenceHelper.isMdmEnabled(context)) {
                    DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context
                            .DEVICE_POLICY_SERVICE);
                    ComponentName adminReceiver = new ComponentName(context, ReceiverAdmin.class);
                    PolicyManagerUtil.removeActiveAdmin(policyManager, adminReceiver);
                }
            }
        }
    }

    /**
     * Marks a notification message as read. The ASLP callback goes directly to the task; the
     * overload below takes an HttpCallBack instead.
     */
    public static void readMessage(Context context, String messageId, com.evvalio.byod.portal.modellib.http
            .aslp.AslpCallBack callback) {
        JSONObject b = new JSONObject();
        b.put("messageId", messageId);

        String host = PreferenceHelper.getDomain(context);
        String appId = "com.evvalio.apps.notification";
        String aslp = "readMessage";

        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(callback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * The same readMessage request as above, with the HttpCallBack wrapped in
     * BackGroundAslpCallBack.
     */
    public static void readMessage(Context context, String messageId, HttpCallBack callback) {
        JSONObject b = new JSONObject();
        b.put("messageId", messageId);

        String host = PreferenceHelper.getDomain(context);
        String appId = "com.evvalio.apps.notification";
        String aslp = "readMessage";

        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * @param context
     * @param domain
     * @param uid
     * @param pwd
     * @param device
     * @param back
     */
    public static void reLogin(Context context, final String domain, String uid, final String pwd, Device
            device, final HttpCallBack back) {
        // Login used to restore a session. Its success handler clears data of a different account
        // on this server, stores the new uid and password, runs commonLogin and reads the
        // auto-distributed apps.
        StringBuilder sb = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String num = "";
        try {
            num = tm.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append(domain);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_USER_LOGIN"));
        params.add(new BasicNameValuePair("userid", Uri.encode(uid)));
        params.add(new BasicNameValuePair("pwd", Uri.encode(pwd)));
        params.add(new BasicNameValuePair("enpwd", Uri.encode(AESUtils.encrypt(pwd, MD5.MD5_16(MD5.MD5_32(uid +
                uid))))));
        params.add(new BasicNameValuePair("deviceType", String.valueOf(device.getDeviceType())));
        params.add(new BasicNameValuePair("deviceId", device.getDeviceId()));
        params.add(new BasicNameValuePair("deviceBrand", Uri.encode(device.getDeviceBrand())));
        String modelBrand = device.getDeviceModel();
        if (modelBrand.length() > 32) {
            modelBrand = modelBrand.substring(0, 31);
        }
        params.add(new BasicNameValuePair("deviceModel", Uri.encode(modelBrand)));
        params.add(new BasicNameValuePair("osName", device.getOsName()));
        params.add(new BasicNameValuePair("phoneNumber", num == null ? "" : num));
        params.add(new BasicNameValuePair("root", String.valueOf(SecurityPolicy.isRoot(context))));
        int languageLocaleType = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String lang = "cn";
        if (languageLocaleType == 2) {//中文
            lang = "cn";
        } else if (languageLocaleType == 1) {//英文
            lang = "en";
        }
        params.add(new BasicNameValuePair("lang", lang));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // Unlike login, this handler does not compare the stored domain before saving, and it does
        // not call setDomain with the new domain, so the stored domain stays as it was.
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, back) {
            @Override
            public void onSuccess(JSONObject object) {
                String orgJson = PreferenceHelper.getMutipleOrg(context);
                if (!TextUtils.isEmpty(orgJson)) {
                    ArrayList<Org> orgArrayList = new ArrayList<>();
                    if (!TextUtils.isEmpty(orgJson)) {
                        try {
                            orgArrayList.addAll(JSON.parseArray(orgJson, Org.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    for (Org o : orgArrayList) {
                        // A record for this domain held by another uid has that uid's local data
                        // deleted. The loop stops at the first match.
                        if (o.getUrl().equals(domain) && !TextUtils.isEmpty(o.getUid()) && !o.getUid().equals
                                (uid)) {
                            MessageDao.getInstance(context).deleteAllWithUid(domain, o.getUid());
                            GroupDao.getInstance(context).deleteAllWithUid(domain, o.getUid());
                            DeptDao.getInstance(context).deleteAllWithUid(domain, o.getUid());
                            UserDao.getInstance(context).deleteAllWithUid(domain, o.getUid());
                            o.clearSafe();
                            PreferenceHelper.eraseGes(context);
                            PreferenceHelper.eraseFace(context);
                            PreferenceHelper.eraseFinger(context);
                            AwsGroupMemberDao.getInstance(context).deleteAllMembers();
                            break;
                        }
                    }
                }
                // A different stored UID triggers a preference wipe. The stored domain is read
                // before the erase and written back after it.
                String pre_uid = PreferenceHelper.getUID(context);
                if (!TextUtils.isEmpty(pre_uid) && !uid.equals(pre_uid)) {
                    String name = PreferenceHelper.getDomain(context);
                    PreferenceHelper.erase(context);
                    PreferenceHelper.eraseGes(context);
                    PreferenceHelper.eraseFace(context);
                    PreferenceHelper.eraseFinger(context);
                    PreferenceHelper.eraseWithOtherUser(context);
                    PreferenceHelper.setDomain(context, name);
                }

                try {
                    String enpwd = Crypto.encrypt(context, MD5.MD5_32(PortalEnv.getInstance().getDevice()
                            .getDeviceId()), pwd);
                    PreferenceHelper.setPasswordEncrypt(context, enpwd);
                    PortalEnv.getInstance().setEnPwd(enpwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After the erase above, the stored UID may be empty, which also takes this
                // branch. Unlock data and local apps are cleared and the pending update info is
                // dropped.
                if (!uid.equals(PreferenceHelper.getUID(context)) || !domain.equals(PreferenceHelper.getDomain(context))) {
                    PreferenceHelper.eraseGes(context);
                    PreferenceHelper.eraseFace(context);
                    PreferenceHelper.eraseFinger(context);
                    PreferenceHelper.setLocalApps(context, null);
                    PortalEnv.getInstance().setUpdateInfo(null);
                    if (LocalAppManager.getInstance().getLocalAppPages() != null) {
                        LocalAppManager.getInstance().getLocalAppPages().clear();
                    }
                }
                // The UID must be stored before commonLogin, which reads it while merging the
                // account records.
                PreferenceHelper.setUID(context, uid);
                commonLogin(uid, context, object);
                object.remove("sid");
                PreferenceHelper.setInfo(context, object.toJSONString());
                // autoDistributeApps may be missing from the response. The download manager is
                // initialised from local state first, then the array is converted to AppItems, and
                // here the result is not used.
                JSONArray autoDistributeApps = object.getJSONArray("autoDistributeApps");
                DownloadManager.getInstance().initLocalDownload(context);
                JsonUtil.jsonArrayToList(autoDistributeApps);
                // Forwards the object, with sid removed, to the base implementation and so to the
                // caller's callback.
                super.onSuccess(object);
            }
        };
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * Sends the same login request but hands the raw result to the ASLP callback. No preferences,
     * account records or PortalEnv fields are updated here.
     */
    public static void reLogin(Context context, String host, String uid, String pwd, Device device, final com
            .evvalio.byod.portal.modellib.http.aslp.AslpCallBack back) {

        StringBuilder sb = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String num = "";
        try {
            num = tm.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_USER_LOGIN"));
        params.add(new BasicNameValuePair("userid", Uri.encode(uid)));
        params.add(new BasicNameValuePair("pwd", Uri.encode(pwd)));
        params.add(new BasicNameValuePair("enpwd", Uri.encode(AESUtils.encrypt(pwd, MD5.MD5_16(MD5.MD5_32(uid +
                uid))))));
        params.add(new BasicNameValuePair("deviceType", String.valueOf(device.getDeviceType())));
        params.add(new BasicNameValuePair("deviceId", device.getDeviceId()));
        params.add(new BasicNameValuePair("deviceBrand", Uri.encode(device.getDeviceBrand())));
        String modelBrand = device.getDeviceModel();
        if (modelBrand.length() > 32) {
            modelBrand = modelBrand.substring(0, 31);
        }
        params.add(new BasicNameValuePair("deviceModel", Uri.encode(modelBrand)));
        params.add(new BasicNameValuePair("osName", device.getOsName()));
        params.add(new BasicNameValuePair("phoneNumber", num == null ? "" : num));
        params.add(new BasicNameValuePair("root", String.valueOf(SecurityPolicy.isRoot(context))));
        int languageLocaleType = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String lang = "cn";
        if (languageLocaleType == 2) {//中文
            lang = "cn";
        } else if (languageLocaleType == 1) {//英文
            lang = "en";
        }
        params.add(new BasicNameValuePair("lang", lang));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);

        // The callback is passed straight to the task, so all success handling is left to the
        // caller.
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(back, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 注册设备并登录，WIFI下自动下载分发的应用
     *
     * @param context
     * @param domain
     * @param uid
     * @param pwd
     * @param device
     * @param back
     */
    public static void register(Context context, final String domain, final String uid, final String pwd, Device
            device, final HttpCallBack back) {
        // Login that also installs the apps the server assigns to this device. The cleanup matches
        // reLogin plus login's domain-change wipe, and on WiFi each assigned app is downloaded and
        // installed.
        StringBuilder sb = new StringBuilder();
        // Reads the telephony service through AwsClient's application context rather than the
        // passed context.
        TelephonyManager tm = (TelephonyManager) AwsClient.getInstance().getmContext().getSystemService(Context
                .TELEPHONY_SERVICE);
        String num = "";
        try {
            num = tm.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append(domain);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_USER_LOGIN"));
        params.add(new BasicNameValuePair("userid", Uri.encode(uid)));
        params.add(new BasicNameValuePair("pwd", Uri.encode(pwd)));
        params.add(new BasicNameValuePair("enpwd", Uri.encode(AESUtils.encrypt(pwd, MD5.MD5_16(MD5.MD5_32(uid +
                uid))))));
        params.add(new BasicNameValuePair("deviceType", String.valueOf(device.getDeviceType())));
        params.add(new BasicNameValuePair("deviceId", device.getDeviceId()));
        params.add(new BasicNameValuePair("deviceBrand", Uri.encode(device.getDeviceBrand())));
        String modelBrand = device.getDeviceModel();
        if (modelBrand.length() > 32) {
            modelBrand = modelBrand.substring(0, 31);
        }
        params.add(new BasicNameValuePair("deviceModel", Uri.encode(modelBrand)));
        params.add(new BasicNameValuePair("osName", device.getOsName()));
        params.add(new BasicNameValuePair("phoneNumber", num == null ? "" : num));
        params.add(new BasicNameValuePair("root", String.valueOf(SecurityPolicy.isRoot(AwsClient.getInstance()
                .getmContext()))));
        int languageLocaleType = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String lang = "cn";
        if (languageLocaleType == 2) {//中文
            lang = "cn";
        } else if (languageLocaleType == 1) {//英文
            lang = "en";
        }
        params.add(new BasicNameValuePair("lang", lang));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // Success steps run in order: clear another account's records on this server, wipe
        // preferences on a uid or domain change, store the password, switch the domain, run
        // commonLogin, then start downloads.
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, back) {
            @Override
            public void onSuccess(JSONObject object) {
                String orgJson = PreferenceHelper.getMutipleOrg(context);
                if (!TextUtils.isEmpty(orgJson)) {
                    ArrayList<Org> orgArrayList = new ArrayList<>();
                    if (!TextUtils.isEmpty(orgJson)) {
                        try {
                            orgArrayList.addAll(JSON.parseArray(orgJson, Org.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    for (Org o : orgArrayList) {
                        if (o.getUrl().equals(domain) && !TextUtils.isEmpty(o.getUid()) && !o.getUid().equals
                                (uid)) {
                            MessageDao.getInstance(context).deleteAllWithUid(domain, o.getUid());
                            GroupDao.getInstance(context).deleteAllWithUid(domain, o.getUid());
                            DeptDao.getInstance(context).deleteAllWithUid(domain, o.getUid());
                            UserDao.getInstance(context).deleteAllWithUid(domain, o.getUid());
                            o.clearSafe();
                            PreferenceHelper.eraseGes(context);
                            PreferenceHelper.eraseFace(context);
                            PreferenceHelper.eraseFinger(context);
                            AwsGroupMemberDao.getInstance(context).deleteAllMembers();
                            break;
                        }
                    }
                }
                String pre_uid = PreferenceHelper.getUID(context);
                if (!TextUtils.isEmpty(pre_uid) && !uid.equals(pre_uid)) {
                    String name = PreferenceHelper.getDomain(context);
                    PreferenceHelper.erase(context);
                    PreferenceHelper.eraseGes(context);
                    PreferenceHelper.eraseFace(context);
                    PreferenceHelper.eraseFinger(context);
                    PreferenceHelper.eraseWithOtherUser(context);
                    PreferenceHelper.setDomain(context, name);
                }
                // A different stored domain triggers the contact and preference wipe, keeping the
                // old domain until the check below replaces it.
                if (!TextUtils.isEmpty(PreferenceHelper.getDomain(context)) && !domain.equals(PreferenceHelper
                        .getDomain(context))) {
                    //这里如果地址不一样，只清空联系人
                    String name = PreferenceHelper.getDomain(context);
                    ContactDao.getInstance(context).deleteAll();
                    PreferenceHelper.erase(context);
                    PreferenceHelper.eraseGes(context);
                    PreferenceHelper.eraseFace(context);
                    PreferenceHelper.eraseFinger(context);
                    PreferenceHelper.setDomain(context, name);
                    LocalAppManager.getInstance().clear();
                    if (LocalAppManager.getInstance().getLocalAppPages() != null) {
                        LocalAppManager.getInstance().getLocalAppPages().clear();
                    }
                }
                try {
                    String enpwd = Crypto.encrypt(context, MD5.MD5_32(PortalEnv.getInstance().getDevice()
                            .getDeviceId()), pwd);
                    PreferenceHelper.setPasswordEncrypt(context, enpwd);
                    PortalEnv.getInstance().setEnPwd(enpwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Here the domain is also switched: after a uid or domain change, local apps are
                // cleared and the new domain is stored.
                if (!uid.equals(PreferenceHelper.getUID(context)) || !domain.equals(PreferenceHelper.getDomain(context))) {
                    PreferenceHelper.setLocalApps(context, null);
                    PortalEnv.getInstance().setUpdateInfo(null);
                    PreferenceHelper.setDomain(context, domain);
                    LocalAppManager.getInstance().clear();
                    if (LocalAppManager.getInstance().getLocalAppPages() != null) {
                        LocalAppManager.getInstance().getLocalAppPages().clear();
                    }
                }
                PreferenceHelper.setUID(context, uid);
                commonLogin(uid, context, object);
                object.remove("sid");
                PreferenceHelper.setInfo(context, object.toJSONString());
                JSONArray autoDistributeApps = object.getJSONArray("autoDistributeApps");
                DownloadManager.getInstance().initLocalDownload(context);
                // autoDistributeApps is converted into the list that the WiFi loop below downloads
                // from.
                List<AppItem> startAppItems = JsonUtil.jsonArrayToList(autoDistributeApps);
                // Downloads start only on WiFi. On other networks the list is left alone, and
                // nothing is queued for later here.
                if (NetWorkUtils.isWifi(context)) {
                    for (final AppItem appItem : startAppItems) {
                        // The installed-package lookup uses realAppId when present and appId
                        // otherwise.
                        String packageName = !TextUtils.isEmpty(appItem.getRealAppId()) ? appItem.getRealAppId()
                                : appItem.getAppId();
                        String version = PackageUtil.getAppVersion(context, packageName);
                        // A non-empty version means the package is already installed: the version
                        // is recorded quietly and no download is started.
                        if (!TextUtils.isEmpty(version)) {
                            // 已安装，只记录版本
                            appItem.setInstalledWithoutNotify(true);
                            appItem.setVersion(version);
                            continue;
                        }
                        // H5 apps are never installed as packages, so only non-H5 items are marked
                        // as not installed.
                        if (!appItem.isHtml5()) {// H5没有安装的概念
                            appItem.setInstalledWithoutNotify(false);
                        }
                        // 检查是否已经存在下载器
                        Downloader download = DownloadManager.getInstance().getDownload(appItem.getAppId());
                        // State 2 is set before the existing-download check, so both the resumed
                        // and the newly created paths report the same state.
                        appItem.setState(2);
                        // A downloader already registered under this appId is resumed instead of a
                        // second one being created.
                        if (download != null) {
                            download.resume();
                            continue;
                        }
                        // An invalid download URL gives null, and the app is then skipped without
                        // any error being reported.
                        URL url = DownloadManager.verifyURL(appItem.getDownloadUrl());
                        if (url != null) {
                            // Packages of resource type h5plus are saved as <appId>.zip; all
                            // others use DownloadManager.getFileName(appId).
                            String fileName = !TextUtils.isEmpty(appItem.getResourceType())
                                    && appItem.getResourceType().equals("h5plus") ? appItem.getAppId() + ".zip"
                                    : DownloadManager.getFileName(appItem.getAppId());
                            Downloader downloader = DownloadManager.getInstance().createDownload(context, appItem
                                    .getAppId(), url, DownloadManager.getDefaultDownloadFolder(context), fileName,
                                    0L, appItem);
                            // The path is folder plus file name concatenated directly. Any old
                            // file there is deleted so the download starts clean.
                            File file = new File(downloader.getOutputFolder() + downloader.getFileName());
                            if (file.exists()) {
                                file.delete();
                            }
                            // The size is cast to int, so values above Integer.MAX_VALUE would
                            // wrap.
                            downloader.setFileSize((int) appItem.getSize());
                            downloader.download();
                            LocalAppManager.getInstance().addAppItem(appItem);
                            DownloadItem downloadItem = new DownloadItem();
                            downloadItem.setAppId(appItem.getAppId());
                            downloadItem.setDownloadUrl(appItem.getDownloadUrl());
                            // The observer runs on each downloader notification and acts only when
                            // the downloader's state is 2.
                            downloader.addObserver(new Observer() {
                                @Override
                                public void update(Observable observable, Object arg) {
                                    Downloader tmpDownload = (Downloader) observable;
                                    // 下载完成后启动安装
                                    if (tmpDownload.getState() == 2) {
                                        // Launches the package installer by viewing the downloaded
                                        // file with the APK MIME type.
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // NEW_TASK is needed because the context may not be an
                                        // Activity, and starting an activity from a non-Activity
                                        // context requires this flag.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setDataAndType(UriUtils.getFileUri(AwsClient.getInstance()
                                                        .getmContext(),
                                                new File(tmpDownload.getOutputFolder() + tmpDownload
                                                        .getFileName())),
                                                "application/vnd.android.package-archive");
                                        // From Android N on, the file is passed as a content URI,
                                        // so the installer must be granted read permission on it.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                        // Records the app as awaiting installation before the
                                        // installer is shown.
                                        LocalAppManager.getInstance().addToInstallApp(appItem);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                            // Sets the state quietly first, then adds the item if it is not yet
                            // managed or updates it if it is, then sets it again with
                            // notification.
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
                // Forwards the stripped object to the base implementation once all downloads have
                // been started.
                super.onSuccess(object);
            }
        };
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 获取指定用户信息
     *
     * @param contex
     * @param uniqueid
     */
    public static void getUserInfo(Context contex, String uniqueid, AslpCallBack callback) {
        // Uses org.json.JSONObject, whose put declares JSONException; on that exception the
        // request still goes out with whatever fields were set.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("sid", PortalEnv.getInstance().getSid());
            json.put("uid", uniqueid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener stores a renewed session id and applies the returned MDM flag, using the
        // same rules as commonConfig.
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                // Only the exact strings "true" and "false" change MDM; any other value is
                // ignored.
                if (!TextUtils.isEmpty(mdmEnalbed)) {
                    if (mdmEnalbed.equals("true")) {
                        if (!PreferenceHelper.isMdmEnabled(contex)) {
                                 PreferenceHelper.setMdmUpdate(contex,true);
                        }
                        PreferenceHelper.setMdmEnabled(contex,true);
                    } else if (mdmEnalbed.equals("false")) {
                        PreferenceHelper.setMdmEnabled(contex,false);
                        // The flag was just set to false, so the admin component is removed.
                        if (!PreferenceHelper.isMdmEnabled(contex)) {
                            DevicePolicyManager policyManager = (DevicePolicyManager) contex.getSystemService
                                    (Context
                                            .DEVICE_POLICY_SERVICE);
                            ComponentName adminReceiver = new ComponentName(contex, ReceiverAdmin.class);
                            PolicyManagerUtil.removeActiveAdmin(policyManager, adminReceiver);
                        }
                    }
                }
            }
        });
        // A non-empty cookie from the response is saved as the web cookie in the application
        // context's preferences.
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                         PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        // The server address comes from PortalEnv.getDomain rather than PreferenceHelper. The
        // contact app id serves as the source app, and its host prefix plus queryUserInfo serves
        // as the target.
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), entaddressAppId, entaddressAslpHost
                + "queryUserInfo", json.toString(), PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * 退出
     *
     * @param contex
     */
    public static void mobileUnRegister(Context contex, HttpCallBack callback) {
        // Unregisters this device from the server. The body holds the device id and sid, and the
        // aslp address is written as one literal instead of being built from parts.
        StringBuilder sb = new StringBuilder();
        sb.append(PreferenceHelper.getDomain(contex));
        sb.append("/r/jd?");
        String deviceId = PortalEnv.getInstance().getDevice().getDeviceId();
        JSONObject b = new JSONObject();
        b.put("deviceId", deviceId);
        b.put("sid", PortalEnv.getInstance().getSid());
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "_bpm.platform"));
        params.add(new BasicNameValuePair("aslp", "aslp://_bpm.platform/mobileUnRegister"));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        params.add(new BasicNameValuePair("params", b.toJSONString()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(contex, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, contex);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * @param context
     * @param cmdId
     */
    public static void pushCommand(Context context, String cmdId) {
        // Acknowledges a server command by its cmdId. The body carries no device id or sid, only
        // the authentication parameter.
        JSONObject b = new JSONObject();
        b.put("cmdId", cmdId);
        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "mobileCommandResponse";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, null);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 上报设备安全检查结果
     *
     * @param context
     * @param result
     * @param errorMsg
     */
    public static void deviceSecurityCheck(Context context, String result, String errorMsg) {
        // Reports a security check. The caller supplies result and errorMsg, while the root flag
        // is measured again here.
        String deviceId = PortalEnv.getInstance().getDevice().getDeviceId();
        JSONObject b = new JSONObject();
        b.put("deviceId", deviceId);
        b.put("result", result);
        b.put("root", SecurityPolicy.isRoot(context));
        b.put("errorMsg", errorMsg);
        b.put("sid", PortalEnv.getInstance().getSid());
        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "mobileDeviceSecurityCheck";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, null);
        // Runs on AslpReLoginTask instead of AslpAutoLoginTask, the only method here that uses it.
        // The null callback means the reply is not forwarded.
        AslpReLoginTask reLoginTask = new AslpReLoginTask(backGroundCallback, context);
        reLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * @param context
     * @param force
     */
    public static void checkUPdate(Context
                                           context, boolean force, HttpCallBack callback) {
        // Checks for a new client version, addressed to the byod.helper app rather than
        // _bpm.platform.
        String host = PreferenceHelper.getDomain(context);
        StringBuilder sb = new StringBuilder();

        sb.append(host);
        sb.append("/r/jd?");
        JSONObject b = new JSONObject();
        b.put("osType", 2);
        // deviceType is 2 for a tablet and 1 otherwise, taken from the stored Device.
        b.put("deviceType", (PortalEnv.getInstance().getDevice().isTable() ? 2 : 1));
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", "com.evvalio.apps.byod.helper"));
        params.add(new BasicNameValuePair("aslp", "aslp://com.evvalio.apps.byod" +
                ".helper/mobilePortalUpdate"));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        params.add(new BasicNameValuePair("params", b.toJSONString()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // The override passes the string result straight to the base implementation without
        // changing it.
        BackGroundAslpCallBack aslpCallBack = new BackGroundAslpCallBack(context, callback) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }
        };
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(aslpCallBack, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 获取二维码地址
     *
     * @param context
     * @param callback
     */
    public static void getBarcodeUrl(Context context, HttpCallBack callback) {
        // Requests a QR code address from the byod.helper app, with sid in the body and in
        // authentication.
        JSONObject b = new JSONObject();
        b.put("sid", PortalEnv.getInstance().getSid());
        String host = PreferenceHelper.getDomain(context);
        String appId = "com.evvalio.apps.byod.helper";
        String aslp = "getBarCodeUrl";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 获取推荐应用
     *
     * @param context
     * @param callback
     */
    public static void getRecommendApp(Context context, HttpCallBack callback) {
        // deviceType is fixed at 1 here, whatever the actual device is.
        JSONObject requestBody = new JSONObject();
        requestBody.put("sid", PortalEnv.getInstance().getSid());
        requestBody.put("osType", 2);
        requestBody.put("deviceType", 1);
        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "mobileRecommendApp";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", requestBody.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        // Adds lang with the same mapping: 2 gives cn, 1 gives en, anything else gives cn.
        int languageLocaleType = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String lang = "cn";
        if (languageLocaleType == 2) {//中文
            lang = "cn";
        } else if (languageLocaleType == 1) {//英文
            lang = "en";
        }
        params.add(new BasicNameValuePair("lang", lang));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 修改密码
     *
     * @param context
     * @param oldPwd
     * @param newPwd
     * @param callback
     */
    public static void changePwd(Context context, String oldPwd, String newPwd, HttpCallBack callback) {
        // Both passwords are Uri-encoded before going into the JSON, which is sent as the params
        // query value.
        JSONObject b = new JSONObject();
        b.put("oldPwd", Uri.encode(oldPwd));
        b.put("newPwd", Uri.encode(newPwd));
        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "changePwd";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 获取公司信息
     *
     * @param callback
     */
    public static void getMyCompanysAndDepartment(Context contex, AslpCallBack callback) {
        // Lists the user's companies and departments. The sid goes into the body, and the response
        // is handled by the caller's callback.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("sid", PortalEnv.getInstance().getSid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same inline session-id and MDM handling as getUserInfo; the group methods call
        // commonConfig for the same logic.
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                if (!TextUtils.isEmpty(mdmEnalbed)) {
                    if (mdmEnalbed.equals("true")) {
                        if (!PreferenceHelper.isMdmEnabled(contex)) {
                               PreferenceHelper.setMdmUpdate(contex,true);
                        }
                        PreferenceHelper.setMdmEnabled(contex,true);
                    } else if (mdmEnalbed.equals("false")) {
                        PreferenceHelper.setMdmEnabled(contex,false);
                        if (!PreferenceHelper.isMdmEnabled(contex)) {
                            DevicePolicyManager policyManager = (DevicePolicyManager) contex.getSystemService
                                    (Context
                                            .DEVICE_POLICY_SERVICE);
                            ComponentName adminReceiver = new ComponentName(contex, ReceiverAdmin.class);
                            PolicyManagerUtil.removeActiveAdmin(policyManager, adminReceiver);
                        }
                    }
                }
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        // Target is the contact app's queryMyCompanysAndDepartment.
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), entaddressAppId, entaddressAslpHost
                + "queryMyCompanysAndDepartment", json.toString(), PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * 获取联系人的历史记录
     *
     * @param callback
     */
    public static void getLatestUsers(Context contex, AslpCallBack callback) {
        // Fetches the contact history records. The listeners are registered before the request is
        // sent.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("sid", PortalEnv.getInstance().getSid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                if (!TextUtils.isEmpty(mdmEnalbed)) {
                    if (mdmEnalbed.equals("true")) {
                        if (!PreferenceHelper.isMdmEnabled(contex)) {
                                PreferenceHelper.setMdmUpdate(contex,true);
                        }
                        PreferenceHelper.setMdmEnabled(contex,true);
                    } else if (mdmEnalbed.equals("false")) {
                        PreferenceHelper.setMdmEnabled(contex,false);
                        if (!PreferenceHelper.isMdmEnabled(contex)) {
                            DevicePolicyManager policyManager = (DevicePolicyManager) contex.getSystemService
                                    (Context
                                            .DEVICE_POLICY_SERVICE);
                            ComponentName adminReceiver = new ComponentName(contex, ReceiverAdmin.class);
                            PolicyManagerUtil.removeActiveAdmin(policyManager, adminReceiver);
                        }
                    }
                }
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                      PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        // Target is queryHistoryRecords on the contact app.
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), entaddressAppId, entaddressAslpHost
                + "queryHistoryRecords", json.toString(), PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * @param contex
     * @param groupUserUid
     * @param callback
     */
    public static void settingHistoryRecords(Context contex, String groupUserUid, AslpCallBack callback) {
        // Recording oneself as a contact is skipped, and no callback is called in that case.
        // groupUserUid must not be null, since equals is called on it.
        if (groupUserUid.equals(PortalEnv.getInstance().getUser().getUniqueId())) {
            return;
        }
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("sid", PortalEnv.getInstance().getSid());
            json.put("uniqueId", groupUserUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                if (!TextUtils.isEmpty(mdmEnalbed)) {
                    if (mdmEnalbed.equals("true")) {
                        if (!PreferenceHelper.isMdmEnabled(contex)) {
                                PreferenceHelper.setMdmUpdate(contex,true);
                        }
                        PreferenceHelper.setMdmEnabled(contex,true);
                    } else if (mdmEnalbed.equals("false")) {
                        PreferenceHelper.setMdmEnabled(contex,false);
                        if (!PreferenceHelper.isMdmEnabled(contex)) {
                            DevicePolicyManager policyManager = (DevicePolicyManager) contex.getSystemService
                                    (Context
                                            .DEVICE_POLICY_SERVICE);
                            ComponentName adminReceiver = new ComponentName(contex, ReceiverAdmin.class);
                            PolicyManagerUtil.removeActiveAdmin(policyManager, adminReceiver);
                        }
                    }
                }
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        // Target is settingHistoryRecords on the contact app.
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), entaddressAppId, entaddressAslpHost
                + "settingHistoryRecords", json.toString(), PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * 搜索对象
     *
     * @param callback
     */
    public static void searchDepartmentsAndContacts(Context contex, String searchValue, AslpCallBack callback) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("sid", PortalEnv.getInstance().getSid());
            // The search text is Uri-encoded inside the JSON, so the server receives %XX sequences
            // for spaces and non-ASCII characters.
            json.put("searchValue", Uri.encode(searchValue));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                if (!TextUtils.isEmpty(mdmEnalbed)) {
                    if (mdmEnalbed.equals("true")) {
                        if (!PreferenceHelper.isMdmEnabled(contex)) {
                            PreferenceHelper.setMdmUpdate(contex,true);
                        }
                        PreferenceHelper.setMdmEnabled(contex,true);
                    } else if (mdmEnalbed.equals("false")) {
                        PreferenceHelper.setMdmEnabled(contex,false);
                        if (!PreferenceHelper.isMdmEnabled(contex)) {
                            DevicePolicyManager policyManager = (DevicePolicyManager) contex.getSystemService
                                    (Context
                                            .DEVICE_POLICY_SERVICE);
                            ComponentName adminReceiver = new ComponentName(contex, ReceiverAdmin.class);
                            PolicyManagerUtil.removeActiveAdmin(policyManager, adminReceiver);
                        }
                    }
                }
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), entaddressAppId, entaddressAslpHost
                + "searchDepartmentsAndContacts", json.toString(), PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * Lists the departments and users directly under orgId through querySubDepartmentAndContacts.
     */
    public static void getSubDepartmentAndUsers(Context contex, String orgId, AslpCallBack callback) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("sid", PortalEnv.getInstance().getSid());
            json.put("orgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                if (!TextUtils.isEmpty(mdmEnalbed)) {
                    if (mdmEnalbed.equals("true")) {
                        if (!PreferenceHelper.isMdmEnabled(contex)) {
                                PreferenceHelper.setMdmUpdate(contex,true);
                        }
                        PreferenceHelper.setMdmEnabled(contex,true);
                    } else if (mdmEnalbed.equals("false")) {
                        PreferenceHelper.setMdmEnabled(contex,false);
                        if (!PreferenceHelper.isMdmEnabled(contex)) {
                            DevicePolicyManager policyManager = (DevicePolicyManager) contex.getSystemService
                                    (Context
                                            .DEVICE_POLICY_SERVICE);
                            ComponentName adminReceiver = new ComponentName(contex, ReceiverAdmin.class);
                            PolicyManagerUtil.removeActiveAdmin(policyManager, adminReceiver);
                        }
                    }
                }
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }
            }
        });
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), entaddressAppId, entaddressAslpHost
                + "querySubDepartmentAndContacts", json.toString(), PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * 批量查询用户信息
     *
     * @param contex
     * @param uid
     * @param callback
     */
    public static void batchQueryUserInfo(Context contex, String uid, AslpCallBack callback) {
        // Looks up several users at once. uid is one string, so the caller decides how multiple
        // ids are joined.
        JSONObject b = new JSONObject();
        b.put("uid", uid);
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                // Applies the MDM flag through commonConfig instead of the copied inline block.
                commonConfig(mdmEnalbed, contex);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }
            }
        });
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), entaddressAppId, entaddressAslpHost
                + "batchQueryUserInfo", b.toJSONString(), PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * Sends an NFC tag's id and content to the nfc form app. The content is Uri-encoded inside the
     * JSON body.
     */
    public static void handleNFC(String nfcId, String nfcContent, Activity context, HttpCallBack callback) {
        JSONObject b = new JSONObject();
        b.put("sid", PortalEnv.getInstance().getSid());
        b.put("nfcId", nfcId);
        b.put("nfcContent", Uri.encode(nfcContent));

        String host = PreferenceHelper.getDomain(context);
        // The source app here is the nfc form app, not _bpm.platform.
        String appId = "com.evvalio.apps.formui.nfc";
        String aslp = "handleNFC";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 发送位置信息
     *
     * @param context
     * @param deviceId
     * @param location
     * @param callback
     */
    public static void sendLoacation(Context context, String deviceId, AMapLocation location, HttpCallBack callback) {
        // Uploads the device position, with osType 2 and deviceType 1 fixed in the body.
        JSONObject json = new JSONObject();
        json.put("sid", PortalEnv.getInstance().getSid());
        json.put("osType", 2);
        json.put("deviceType", 1);

        json.put("deviceId", deviceId);
        // Longitude and latitude are sent as strings: appending an empty string turns each double
        // into text.
        json.put("longitude", location.getLongitude() + "");
        json.put("latitude", location.getLatitude() + "");

        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "mobileUploadLocation";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", json.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());

    }

    /**
     * Lists the user's groups. The params argument is an empty string because the request needs no
     * body.
     */
    public static void queryMyGroup(Context contex, AslpCallBack callback) {
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, contex);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        // Uses the class-level appId and aslpHost, since this method declares no local appId.
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), appId, aslpHost + "queryMyGroup", "",
                PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * Fetches one group's details by groupId.
     */
    public static void queryGroupInfo(Context contex, String groupId, AslpCallBack callback) {
        JSONObject b = new JSONObject();
        b.put("groupId", groupId);

        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, contex);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), appId, aslpHost + "queryGroupInfo",
                b.toJSONString(), PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * 批量查询群组信息
     *
     * @param contex
     * @param groupIds
     * @param callback
     */
    public static void batchQueryGroupInfo(Context contex, String groupIds, AslpCallBack callback) {
        // Fetches several groups at once. groupIds is one string, whose separator the caller
        // chooses.
        JSONObject b = new JSONObject();
        b.put("groupIds", groupIds);

        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, contex);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), appId, aslpHost + "batchQueryGroupInfo",
                b.toJSONString(), PortalEnv.getInstance().getSid(), callback);
    }

    public static void setGroupTop(Context contex, String groupId, Boolean isTop, AslpCallBack callback) {
        JSONObject b = new JSONObject();
        b.put("groupId", groupId);
        // A null isTop leaves top out of the body, so the server receives only the group id.
        if (isTop != null) {
            b.put("top", isTop);
        }
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, contex);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), appId, aslpHost + "setGroupTop",
                b.toJSONString(), PortalEnv.getInstance().getSid(), callback);
    }


    /**
     * 设置消息免打扰
     *
     * @param contex
     * @param groupId
     * @param isStopNotify
     * @param callback
     */
    public static void setGroupNotify(Context contex, String groupId, Boolean isStopNotify, AslpCallBack callback) {
        JSONObject b = new JSONObject();
        b.put("groupId", groupId);
        // A null isStopNotify leaves stopNotify out of the body.
        if (isStopNotify != null) {
            b.put("stopNotify", isStopNotify);
        }
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, contex);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), appId, aslpHost + "setGroupNotify",
                b.toJSONString(), PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * Creates a group from a name, an optional icon file and a member list. The name is
     * URL-encoded, and a readable icon is sent as Base64.
     */
    public static void createGroup(final Context contex, String groupName, String iconFilePath, final String
            groupUser,
                                   AslpCallBack callback) {
        JSONObject b = new JSONObject();
        if (!TextUtils.isEmpty(groupName)) {
            try {
                // An empty name leaves groupName out of the body entirely.
                b.put("groupName", URLEncoder.encode(groupName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        b.put("groupUser", groupUser);
        //判断下文件是否存在
        if (!TextUtils.isEmpty(iconFilePath)) {
            // iconFilePath must be an absolute file: URI string, since File(URI) rejects any other
            // form. A path that does not exist or is not a file is skipped, and the group is
            // created without an icon.
            File uri = new File(URI.create(iconFilePath));
            if (uri.exists() && uri.isFile()) {
                try {
                    //base64
                    InputStream inputStream = new FileInputStream(uri);
                    byte[] iconByte = IOUtils.toByteArray(inputStream);
                    // NO_WRAP keeps the Base64 on one line, and URL_SAFE uses '-' and '_' instead
                    // of '+' and '/'.
                    String base64 = Base64.encodeToString(iconByte, Base64.NO_WRAP | Base64.URL_SAFE);
                    b.put("groupIcon", base64);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the icon cannot be read, the method returns without sending anything and
                    // without calling the callback.
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

            }
        }
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, contex);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }
            }
        });
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), appId, aslpHost + "createGroup",
                b.toJSONString(), PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * Updates a group. Each of name, icon and description is sent only when provided, so omitted
     * fields are not part of the body.
     */
    public static void updateGroup(Context contex, String groupId, String groupName, String iconFilePath, String
            groupDesc, Boolean modifyUserName, AslpCallBack callback) {
        JSONObject b = new JSONObject();
        b.put("groupId", groupId);
        if (!TextUtils.isEmpty(groupName)) {
            try {
                b.put("groupName", URLEncoder.encode(groupName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Only null skips the icon here; any other value must be an absolute file: URI string.
        if (iconFilePath != null) {
            File uri = new File(URI.create(iconFilePath));
            if (uri.exists() && uri.isFile()) {
                try {
                    //base64
                    InputStream inputStream = new FileInputStream(uri);
                    byte[] iconByte = IOUtils.toByteArray(inputStream);
                    String base64 = Base64.encodeToString(iconByte, Base64.NO_WRAP | Base64.URL_SAFE);
                    b.put("groupIcon", base64);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

            }
        }
        if (!TextUtils.isEmpty(groupDesc)) {
            try {
                // The description is URL-encoded like the name; an empty description is not sent.
                b.put("groupDesc", URLEncoder.encode(groupDesc, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, contex);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), appId, aslpHost + "updateGroup",
                b.toJSONString(), PortalEnv.getInstance().getSid(), callback);
    }

    public static void addMemberToGroup(Context contex, String groupId, String memberUids, AslpCallBack callback) {
        JSONObject b = new JSONObject();
        b.put("groupId", groupId);
        // The member list is Uri-encoded inside the JSON, so separators in memberUids arrive
        // escaped.
        b.put("groupUser", Uri.encode(memberUids));
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, contex);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), appId, aslpHost + "addMemberToGroup",
                b.toJSONString(), PortalEnv.getInstance().getSid(), callback);

    }

    /**
     * Same body as addMemberToGroup but targets removeMemberFromGroup.
     */
    public static void removeMemberFromGroup(Context contex, String groupId, String memberUids, AslpCallBack callback) {
        JSONObject b = new JSONObject();
        b.put("groupId", groupId);
        b.put("groupUser", Uri.encode(memberUids));
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, contex);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), appId, aslpHost +
                "removeMemberFromGroup", b.toJSONString(), PortalEnv.getInstance().getSid(), callback);

    }

    /**
     * Deletes a group by groupId.
     */
    public static void deleteGroup(Context contex, String groupId, AslpCallBack callback) {
        JSONObject b = new JSONObject();
        b.put("groupId", groupId);
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, contex);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }

            }
        });
        AslpUtil.requestAslp(contex, PortalEnv.getInstance().getDomain(contex), appId, aslpHost + "deleteGroup",
                b.toJSONString(), PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * Fetches one notification message by id.
     */
    public static void getMessage(Context context, String messageId, HttpCallBack callback) {
        JSONObject b = new JSONObject();
        b.put("messageId", messageId);
        String host = PreferenceHelper.getDomain(context);
        String appId = "com.evvalio.apps.notification";
        String aslp = "getMessage";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        BackGroundAslpCallBack backGroundCallback = new BackGroundAslpCallBack(context, callback);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(backGroundCallback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    public static void getUnReadMessage(Context context, String messageId, int page, int pageSize,
                                        com.evvalio.byod.portal.modellib.http.aslp.AslpCallBack callback) {
        JSONObject b = new JSONObject();
        // start and limit are sent only when messageId is empty and page is 0. For example, page 0
        // without an id asks for the first pageSize messages, while any other combination sends
        // only messageId.
        if (TextUtils.isEmpty(messageId) && page == 0) {
            b.put("start", page);
            b.put("limit", pageSize);
        }
        b.put("messageId", messageId);

        String host = PreferenceHelper.getDomain(context);
        String appId = "com.evvalio.apps.notification";
        String aslp = "queryUnreadMessage";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(callback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    public static void getReadedMessage(Context context, String messageId, int page, int pageSize,
                                        com.evvalio.byod.portal.modellib.http.aslp.AslpCallBack callback) {
        JSONObject b = new JSONObject();
        b.put("messageId", messageId);
        // With no messageId, paging is always sent. With a messageId, paging is added only when
        // page is non-zero: page 0 and id x sends only x, while page 2 and id x sends x, 2 and
        // pageSize.
        if (TextUtils.isEmpty(messageId)) {
            b.put("start", page);
            b.put("limit", pageSize);
        } else {
            if (page != 0) {
                b.put("start", page);
                b.put("limit", pageSize);
            }
        }
        String host = PreferenceHelper.getDomain(context);
        String appId = "com.evvalio.apps.notification";
        String aslp = "queryReadedMessage";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", b.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(callback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }

    /**
     * 获取我的TOEKN
     *
     * @param context
     * @param forceRefresh
     * @param callback
     */
    public static void getToken(Boolean forceRefresh, Context
            context, AslpCallBack callback) {
        JSONObject json = new JSONObject();
        // A null forceRefresh leaves the key out, so the JSON is empty and the server applies its
        // default.
        if (forceRefresh != null) {
            json.put("forceRefresh", forceRefresh);
        }
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, context);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);

                }
            }
        });
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(context), appId, aslpHost + "getToken",
                json.toJSONString(), PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * 公告
     *
     * @param context
     * @param callback
     */
    public static void getPublicService(Context context, AslpCallBack callback) {
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, context);
            }
        });

        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }
            }
        });
        // Fetches the public services; no body is sent.
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(context), publicId, publicAslpHost +
                "getPublicService", "", PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * @param context
     * @param pageIndex
     * @param pageSize
     * @param keyword
     * @param callback
     */
    public static void getOpenPublicService(Context context, int pageIndex, int pageSize, String keyword,
                                            AslpCallBack callback) {
        // The listener is created first and registered just before the request, in the same way as
        // the inline listeners elsewhere.
        AslpSidUpdateListener aslpSidUpdateListener = new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, context);
            }
        };
        JSONObject b = new JSONObject();
        if (!TextUtils.isEmpty(keyword)) {
            b.put("keyword", Uri.encode(keyword, "utf-8"));
        }
        // Negative values leave out pageStart or pageCount; for example, pageIndex -1 sends no
        // pageStart.
        if (pageIndex >= 0) {
            b.put("pageStart", pageIndex);
        }
        if (pageSize >= 0) {
            b.put("pageCount", pageSize);
        }
        AslpUtil.setAslpSidUpdateListener(aslpSidUpdateListener);
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }
            }
        });
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(context), publicId, publicAslpHost
                + "getOpenPublicService", b.toString(), PortalEnv.getInstance().getSid(), callback);
    }

    /**
     * @param context
     * @param ids          公众号ids
     * @param aslpCallBack
     */
    public static void getPublicServiceByIds(Context context, String ids, AslpCallBack aslpCallBack) {
        // Fetches public services by an ids string whose format the caller chooses.
        JSONObject b = new JSONObject();
        b.put("ids", ids);
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, context);
            }
        });

        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }
            }
        });
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(context), publicId, publicAslpHost +
                "getPublicServiceByIds", b.toJSONString(), PortalEnv.getInstance().getSid(), aslpCallBack);
    }

    /**
     * @param context
     * @param mcId
     * @param aslpCallBack
     */
    public static void getPublicServiceByMcId(Context context, String mcId, AslpCallBack aslpCallBack) {
        // Fetches the public service linked to mcId.
        JSONObject b = new JSONObject();
        b.put("mcId", mcId);
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, context);
            }
        });

        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }
            }
        });
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(context), publicId, publicAslpHost +
                "getPublicServiceByMcId", b.toJSONString(), PortalEnv.getInstance().getSid(), aslpCallBack);
    }


    /**
     * 删除包含自定义类型的消息，该消息不对用户可见，并且该删除功能无法撤销，请谨慎使用。
     *
     * @param messageId 消息Id
     * @param context
     * @param callBack  回掉方法
     */
    public static void deleteMessage(Context context, String messageId, AslpCallBack callBack) {
        JSONObject b = new JSONObject();
        b.put("messageId", messageId);
        // This listener only stores the session id and does not apply the MDM flag, unlike the
        // other ASLP calls.
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
            }
        });

        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }
            }
        });
        // Here the whole JSON body is Uri-encoded before it is sent, unlike the other requestAslp
        // calls.
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(context), mesAppId, mesAslpHost +
                "deleteMessage", Uri.encode(b.toString()), PortalEnv.getInstance().getSid(), callBack);
    }

    public static void getDelegateList(Context context, AslpCallBack aslpCallBack) {
        // Lists delegations with an empty JSON body.
        JSONObject b = new JSONObject();
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, context);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }
            }
        });
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(context), workbenchId, workbenchAslpHost +
                        "DelegateListASLP", b.toJSONString(),
                PortalEnv.getInstance().getSid(), aslpCallBack);
    }

    public static void delegateCreateASLP(Context context, String delegateUser, long beginTime, long endTime, String
            delegateReason,
                                          AslpCallBack aslpCallBack) {
        JSONObject b = new JSONObject();
        b.put("delegateUser", delegateUser);
        // beginTime and endTime are sent as given, and the reason is Uri-encoded.
        b.put("beginTime", beginTime);
        b.put("endTime", endTime);
        b.put("delegateReason", Uri.encode(delegateReason));
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, context);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }
            }
        });
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(context), workbenchId, workbenchAslpHost +
                        "DelegateCreateASLP", b.toJSONString(),
                PortalEnv.getInstance().getSid(), aslpCallBack);
    }

    public static void delegateUpdateASLP(Context context, String id, String delegateUser, long endTime, AslpCallBack
            aslpCallBack) {
        JSONObject b = new JSONObject();
        b.put("id", id);
        // Only provided fields are sent: an empty delegateUser or an endTime of 0 or less is left
        // out of the body.
        if (!TextUtils.isEmpty(delegateUser)) {
            b.put("delegateUser", delegateUser);
        }
        if (endTime > 0) {
            b.put("endTime", endTime);
        }
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, context);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }
            }
        });
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(context), workbenchId, workbenchAslpHost +
                        "DelegateUpdateASLP", b.toJSONString(),
                PortalEnv.getInstance().getSid(), aslpCallBack);
    }

    /**
     * 删除我的委托
     *
     * @param context
     * @param id
     * @param aslpCallBack
     */
    public static void delegateDeleteASLP(Context context, String id, AslpCallBack aslpCallBack) {
        // Deletes a delegation by id.
        JSONObject b = new JSONObject();
        b.put("id", id);
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmEnalbed) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                commonConfig(mdmEnalbed, context);
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(),cookie);
                }
            }
        });
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(context), workbenchId, workbenchAslpHost +
                        "DelegateDeleteASLP", b.toJSONString(),
                PortalEnv.getInstance().getSid(), aslpCallBack);
    }

    /**
     * The third mobileListApp variant, taking the ASLP callback. It adds deviceTypeRestrict when
     * the device is a tablet asking for phone apps.
     */
    public static void getAppList(Context context, int order, int deviceType, String navId, String key,
                                  com.evvalio.byod.portal.modellib.http.aslp.AslpCallBack callback) {
        JSONObject requestBody = new JSONObject();
        requestBody.put("sid", PortalEnv.getInstance().getSid());
        requestBody.put("order", order);
        requestBody.put("osType", 2);
        requestBody.put("deviceType", deviceType);
        // Set only for a tablet asking for deviceType 1; a tablet asking for 2 or a phone sends no
        // restriction.
        if (PortalEnv.getInstance().getDevice().isTable() && deviceType == 1) {//手机拿到pad上的应用需要筛选设备
            requestBody.put("deviceTypeRestrict", true);
        }

        if (navId != null && navId != null) {
            requestBody.put("navId", navId);
        }

        if (key != null && key != null) {
            try {
                requestBody.put("key", URLEncoder.encode(key, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String host = PreferenceHelper.getDomain(context);
        String appId = "_bpm.platform";
        String aslp = "mobileListApp";
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/r/jd?");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmd", "API_CALL_ASLP"));
        params.add(new BasicNameValuePair("sourceAppId", appId));
        params.add(new BasicNameValuePair("aslp", "aslp://" + appId + "/" + aslp));
        params.add(new BasicNameValuePair("params", requestBody.toString()));
        params.add(new BasicNameValuePair("authentication", PortalEnv.getInstance().getSid()));
        for (NameValuePair item : params) {
            sb.append(item.getName()).append("=").append(item.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // The callback goes directly to the task, without the HttpCallBack wrapper.
        AslpAutoLoginTask autoLoginTask = new AslpAutoLoginTask(callback, context);
        autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
    }
}
