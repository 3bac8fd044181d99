/*
 * Runs an ASLP request and, when the server answers with error code 401, logs in again once with
 * the stored user ID and decrypted password, then repeats the original request under the new
 * session. login builds the CLIENT_MOBILE_USER_LOGIN query from user and device data and sends it
 * through an AslpReLoginTask. That task's success callback stores the login data, swaps the new
 * sid into the authentication and params parts of this task's URL, and resends that URL with this
 * task's callback. onPostExecute sorts each reply into onSuccess, onError or onFailer and notifies
 * the AwsClient back-login listener when a login request fails.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpAsyncTask;
import com.evvalio.byod.portal.modellib.http.aslp.AslpCallBack;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.http.aslp.AslpResponse;
import com.evvalio.byod.portal.modellib.model.Device;
import com.evvalio.byod.portal.util.AESUtils;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.SecurityPolicy;
import com.alibaba.fastjson.JSONObject;
import com.finddreams.languagelib.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class AslpAutoLoginTask extends AslpAsyncTask {

    /**
     * Always this task. The anonymous callback in login uses it to reach this task's URL and
     * callback, because inside that class this refers to the callback itself.
     */
    private AslpAutoLoginTask retryTask = this;
    private Context context;
    /**
     * Limits the automatic re-login after a 401 to one attempt per task instance. A second 401 on
     * the same task falls through to the final onFailer branch.
     */
    private boolean retried = false;

    public AslpAutoLoginTask(AslpCallBack callback, Context context) {
        super(callback);
        this.context = context;
    }

    public AslpAutoLoginTask getRetryTask() {
        return retryTask;
    }

    /**
     * Stores the device in PortalEnv before the request is built, so later calls, including the
     * 401 retry that reads it back, see this device. The request is executed by a separate
     * AslpReLoginTask, so its reply is handled there and never reaches this task's onPostExecute.
     */
    public void login(final Context context, final String uid, String pwd, Device device) {
        PortalEnv.getInstance().setDevice(device);
        StringBuilder sb = new StringBuilder();
        // The phone number comes from the TelephonyManager of the AwsClient context; a null number
        // is sent below as an empty string.
        TelephonyManager tm = (TelephonyManager) AwsClient.getInstance().getmContext().getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = tm.getLine1Number();
        sb.append(PreferenceHelper.getDomain(context));
        sb.append("/r/jd?");
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("cmd", "CLIENT_MOBILE_USER_LOGIN"));
        paramList.add(new BasicNameValuePair("userid", Uri.encode(uid)));
        paramList.add(new BasicNameValuePair("pwd", Uri.encode(pwd)));
        //本地登陆密码采用含用户名的双重MD5+AES加密模式
        String encryptedPwd = Uri.encode(AESUtils.encrypt(pwd, MD5.MD5_16(MD5.MD5_32(uid + uid))));
        // The AES key is derived from the user ID written twice, e.g. uid "alice" hashes
        // "alicealice" with MD5_32 and then MD5_16.
        paramList.add(new BasicNameValuePair("enpwd", encryptedPwd));
        paramList.add(new BasicNameValuePair("deviceType", String.valueOf(device.getDeviceType())));
        paramList.add(new BasicNameValuePair("deviceId", Uri.encode(device.getDeviceId())));
        paramList.add(new BasicNameValuePair("deviceBrand", Uri.encode(device.getDeviceBrand())));
        String deviceModel = device.getDeviceModel();
        // Models longer than 32 characters are cut to their first 31, e.g. a 40-character model is
        // sent as 31 characters, while a model of exactly 32 is sent whole. A null model throws on
        // length().
        if (deviceModel.length() > 32) {
            deviceModel = deviceModel.substring(0, 31);
        }
        paramList.add(new BasicNameValuePair("deviceModel", Uri.encode(deviceModel)));
        paramList.add(new BasicNameValuePair("osName", Uri.encode(device.getOsName())));
        paramList.add(new BasicNameValuePair("phoneNumber", phoneNumber == null ? "" : phoneNumber));
        paramList.add(new BasicNameValuePair("root", String.valueOf(SecurityPolicy.isRoot(AwsClient.getInstance().getmContext()))));
        // Language type 2 maps to cn and 1 maps to en; any other value falls back to cn.
        int currentLanguage = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String lang = "";
        switch (currentLanguage) {
            case 2: {
                lang = "cn";
                break;
            }
            case 1: {
                lang = "en";
                break;
            }
            default:
                lang = "cn";
                break;
        }
        paramList.add(new BasicNameValuePair("lang", lang));
        // Values are appended as they are. Most were passed through Uri.encode above, but
        // phoneNumber, root, deviceType, cmd and lang were not.
        for (NameValuePair nv : paramList) {
            sb.append(nv.getName());
            sb.append("=");
            sb.append(nv.getValue());
            sb.append("&");
        }
        // Drops the trailing '&' left by the loop. The list always has entries, so the last
        // character here is always that '&'.
        sb.deleteCharAt(sb.length() - 1);

        // Errors and failures of the login request are passed straight to this task's own
        // callback. Only a successful login continues to the repeated request.
        AslpCallBack callBack = new BackGroundAslpCallBack(context) {

            @Override
            public void onError(AslpError error) {
                retryTask.getCallBack().onError(error);
            }

            @Override
            public void onFailer(int errorCode, String message) {
                retryTask.getCallBack().onFailer(errorCode, message);
            }

            // commonLogin and PortalEnv receive the full reply, including installedApps and sid,
            // before the sid is read and then removed further down.
            @Override
            protected void onSuccess(com.alibaba.fastjson.JSONObject response) {
                RequestHelper.commonLogin(uid, context, response);
                PortalEnv.getInstance().setUpdateInfo(response.getJSONArray("installedApps"));
                String originUrl = retryTask.getUrl();
                String newUrl = originUrl;
                // Rewrites only URLs in which authentication is not the first query parameter,
                // since the check needs the leading '&'. Example:
                // ...?cmd=X&authentication=old&params={"sid":"old"} with a new sid of new becomes
                // ...?cmd=X&authentication=new&params={"sid":"new"}.
                if (newUrl.contains("&authentication=")) {
                    String u = newUrl.substring(newUrl.indexOf("?") + 1, newUrl.length());
                    String[] parms = u.split("&");
                    String authenticationItem = null;
                    String paramsItem = null;
                    String paramsStringOld = null;
                    String authenticationStringNew = null;
                    for (String parm : parms) {
                        if (parm.contains("authentication=")) {
                            authenticationItem = parm;
                        } else if (parm.contains("params=")) {
                            paramsItem = parm;
                        }
                    }

                    String sid = response.getString("sid");
                    authenticationStringNew = "authentication=" + sid;
                    // The params value is parsed as JSON, and its sid is replaced only when that
                    // key already exists. If it is not valid JSON, the params part is left as it
                    // was, but authentication is still replaced below.
                    if (paramsItem != null) {
                        paramsStringOld = paramsItem;
                        try {
                            String params = paramsItem.replace("params=", "");
                            org.json.JSONObject jsonObject = new org.json.JSONObject(params);
                            if (jsonObject.has("sid")) {
                                jsonObject.put("sid", sid);
                            }
                            newUrl = newUrl.replace(paramsStringOld, "params=" + jsonObject.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // String.replace swaps every occurrence of the old authentication text in the
                    // URL, not only the parameter.
                    newUrl = newUrl.replace(authenticationItem, authenticationStringNew);
                }
                // The sid is removed only after it has been copied into the URL, so the JSON saved
                // as info holds everything except the session id.
                response.remove("sid");
                PreferenceHelper.setInfo(context, response.toJSONString());
                // The repeated request runs with this task's original callback, so the caller
                // receives that request's outcome.
                AslpReLoginTask task = new AslpReLoginTask(retryTask.getCallBack(), context);
                task.execute(newUrl);
            }
        };
        AslpReLoginTask task = new AslpReLoginTask(callBack, context);
        task.execute(sb.toString());
    }

    /**
     * Checks run in this order: transport exception, then a non-200 HTTP status, then the JSON
     * result field. A body that is not JSON, or one that lacks result or msg, ends in the catch
     * below as onError with code 7001.
     */
    @Override
    protected void onPostExecute(AslpResponse response) {
        if (response.getException() != null) {
            callBack.onError(response.getException());
        } else if (response.getResponseCode() != 200) {
            callBack.onError(new AslpError(response.getResponseCode()));
        } else {
            try {
                org.json.JSONObject js = new org.json.JSONObject(response.getResult());

                if (js.get("result").equals("ok")) {
                    callBack.onSuccess(response.getResult());
                } else {
                    // errorCode stays -1 when the reply has no errorCode field.
                    int errorCode = -1;
                    // This login-failure path runs only when no back-login listener is set, or
                    // when the listener's isNeedExecuteErrorLogin returns false. It acts only if
                    // the URL's cmd is CLIENT_MOBILE_USER_LOGIN and result is error, and it then
                    // returns before any errorCode handling.
                    if (AwsClient.getInstance().getAwsBackLoginListener() == null || !AwsClient.getInstance().getAwsBackLoginListener().isNeedExecuteErrorLogin(context)) {
                        //登陆失败
                        Uri u = Uri.parse(retryTask.getUrl());
                        u.getQueryParameter("cmd");
                        if (u.getQueryParameter("cmd") != null && u.getQueryParameter("cmd").equals("CLIENT_MOBILE_USER_LOGIN")) {
                            //登陆错误回调
                            if (js.get("result").equals("error")) {
                                // A failed login is reported through onError with code -2 and the
                                // server message, then passed to the listener if one exists.
                                callBack.onError(new AslpError(-2, js.getString("msg")));
                                if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
                                    AwsClient.getInstance().getAwsBackLoginListener().onErrorLogin(context, js.getString("msg"));
                                }
                                return;
                            }
                        }
                    }

                    if (js.has("errorCode")) {
                        errorCode = js.getInt("errorCode");
                    }
                    // the response must carry a message
                    js.getString("msg");

                    // The callback first gets onFailer(401, null). The stored password is then
                    // decrypted with a key built from MD5_32 of the device ID and sent to login.
                    // If decryption or login throws, the exception is only printed and no further
                    // callback is made.
                    if (errorCode == 401 && !retried) {
                        //重复发起重连
                        retried = true;
                        callBack.onFailer(errorCode, null);
                        try {
                            login(context, PreferenceHelper.getUID(context),
                                    Crypto.decrypt(context, MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), PreferenceHelper.getPasswordEncrypt(context)),
                                    PortalEnv.getInstance().getDevice());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (errorCode == 403) {
                        if (AwsClient.getInstance().getAwsBackLoginListener() != null && AwsClient.getInstance().getAwsBackLoginListener().isNeedExecuteErrorLogin(context)) {
                            callBack.onFailer(errorCode, js.getString("msg"));
                        } else {
                            callBack.onFailer(errorCode, js.getString("msg"));
                            //登陆失败
                            Uri u = Uri.parse(retryTask.getUrl());
                            u.getQueryParameter("cmd");
                            if (u.getQueryParameter("cmd") != null && u.getQueryParameter("cmd").equals("CLIENT_MOBILE_USER_LOGIN")) {
                                //登陆错误回调
                                if (js.get("result").equals("error")) {
                                    if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
                                        AwsClient.getInstance().getAwsBackLoginListener().onErrorLogin(context, js.getString("msg"));
                                    }
                                }
                            }
                        }
                    } else {
                        callBack.onFailer(errorCode, js.getString("msg"));
                    }
                }
            } catch (
                    JSONException e
                    )

            {
                e.printStackTrace();
                callBack.onError(new AslpError(7001));
            }
        }
    }
}
