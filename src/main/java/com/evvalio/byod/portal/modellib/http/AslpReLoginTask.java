/*
 * Handles the reply to an ASLP request, both for the login request and for the repeated request
 * that AslpAutoLoginTask sends after a new login. onPostExecute checks in the same order as
 * AslpAutoLoginTask: exception, then HTTP status, then the JSON result field, and it reports
 * invalid or incomplete JSON as onError(7001). It never retries: a 401 simply reaches
 * onFailer(401, null), and a failed login request goes to the back-login listener if one is set,
 * or to onFailer if not.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.net.Uri;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpAsyncTask;
import com.evvalio.byod.portal.modellib.http.aslp.AslpCallBack;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.http.aslp.AslpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AslpReLoginTask extends AslpAsyncTask {

    private Context context;
    /**
     * Always this task. getRetryTask exposes it, and the URL checked for the login cmd below is
     * read from it.
     */
    private AslpReLoginTask retryTask = this;

    public AslpReLoginTask(AslpCallBack callback, Context context) {
        super(callback);
        this.context = context;
    }

    public AslpReLoginTask getRetryTask() {
        return retryTask;
    }

    @Override
    protected void onPostExecute(AslpResponse response) {
        if (response.getException() != null) {
            callBack.onError(response.getException());
        } else if (response.getResponseCode() != 200) {
            callBack.onError(new AslpError(response.getResponseCode()));
        } else {
            try {
                JSONObject js = new JSONObject(response.getResult());
                if (js.get("result").equals("ok")) {
                    callBack.onSuccess(response.getResult());
                } else {
                    int errorCode = -1;
                    // When the URL's cmd is CLIENT_MOBILE_USER_LOGIN and result is error, the
                    // listener's onErrorLogin is called if a listener exists. Otherwise onFailer
                    // gets the reply's errorCode, or -1, with its message. Either way the method
                    // returns before the errorCode handling, and unlike AslpAutoLoginTask no
                    // onError(-2) is sent.
                    if (AwsClient.getInstance().getAwsBackLoginListener() == null ||
                            !AwsClient.getInstance().getAwsBackLoginListener().isNeedExecuteErrorLogin(context)) {
                        //登陆失败
                        Uri u = Uri.parse(retryTask.getUrl());
                        u.getQueryParameter("cmd");
                        if (u.getQueryParameter("cmd") != null && u.getQueryParameter("cmd").equals("CLIENT_MOBILE_USER_LOGIN")) {
                            //登陆错误回调
                            if (js.get("result").equals("error")) {
                                if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
                                    AwsClient.getInstance().getAwsBackLoginListener().onErrorLogin(context, js.getString("msg"));
                                } else {
                                    callBack.onFailer(js.optInt("errorCode", errorCode), js.getString("msg"));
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

                    // There is no re-login here, so a 401 is passed on with a null message even
                    // though msg was present.
                    if (errorCode == 401) {
                        callBack.onFailer(errorCode, null);
                    } else if (errorCode == 403) {
                        // Both branches send onFailer(403, msg). Only the second also notifies the
                        // listener, and only when the request was a login whose result is error.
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
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onError(new AslpError(7001));
            }
        }
    }

}
