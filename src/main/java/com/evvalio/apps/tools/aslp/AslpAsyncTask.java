/*
 * Sends one ASLP request and reports the outcome to an AslpCallBack on the main thread.
 * doInBackground takes the address from a String parameter or from setUrl, calls post, hands any
 * Set-Cookie value to the cookie listener and publishes progress 100. onPostExecute then sorts the
 * response into onError, onSuccess or onFailer. trustCertHosts stands apart and acts on the whole
 * process: it replaces the default HTTPS socket factory with one that trusts the portal's CA
 * certificates.
 */
package com.evvalio.apps.tools.aslp;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * ASLP异步请求: 把 url 中 "?" 之后的部分作为请求体 POST 到 "?" 之前的地址,
 * 返回 result=ok 时回调 onSuccess, 否则回调 onFailer(errorCode, msg), 网络异常回调 onError。
 */
public class AslpAsyncTask extends AsyncTask<Object, Integer, AslpResponse> {

    protected AslpCallBack callBack;
    protected Context context;
    private String url;
    private AslpSidUpdateListener sidUpdateListener;
    private AslpCookieUpdateListener cookieListener;

    public AslpAsyncTask(AslpCallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
    }

    public AslpAsyncTask(Context context) {
        this.context = context;
    }

    /**
     * 从门户的 content://com.evvalio.byod.portal/ 取得信任的CA证书(caArray, 再逐个 /ca/{name}),
     * 并把它们设为全进程 HTTPS 的默认信任。门户没有配置证书时不做改变。
     */
    public static void trustCertHosts(Context context) {
        try {
            // The portal publishes its CA list through a content provider call; a null Bundle or
            // one without caArray means none is configured, and the current default factory stays.
            Uri uri = Uri.parse("content://com.evvalio.byod.portal/");
            Bundle bundle = context.getContentResolver().call(uri, "", "", null);
            if (bundle == null || !bundle.containsKey("caArray")) {
                return;
            }
            String[] array = bundle.getStringArray("caArray");
            if (array == null || array.length == 0) {
                return;
            }
            List<TrustManager> managers = new ArrayList<TrustManager>();
            for (String name : array) {
                // Each name is opened as its own provider file, and a name that yields no
                // descriptor is skipped.
                AssetFileDescriptor f = context.getContentResolver()
                        .openAssetFileDescriptor(Uri.parse("content://com.evvalio.byod.portal/ca/" + name), "r");
                if (f != null) {
                    managers.add(new X509TrustManagerCustom(f.createInputStream()));
                }
            }
            // If no certificate could be opened, the existing default is kept rather than
            // installing a factory that trusts nothing.
            if (managers.isEmpty()) {
                return;
            }
            SSLContext sc = SSLContext.getInstance("TLS");
            // SSLContext uses only the first X509 trust manager it is given: AnyTrustManager joins them.
            sc.init(null, new TrustManager[]{new AnyTrustManager(managers)}, new java.security.SecureRandom());
            // Applies to every later HttpsURLConnection in the process that doesn't set its own
            // factory, post included.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步执行一次请求: "?" 之后的部分作为 POST 请求体(没有 "?" 时做 GET)。
     * cookie[0] 收到服务器的 Set-Cookie(如有)。
     */
    public static AslpResponse post(String url, String[] cookie) {
        HttpURLConnection conn = null;
        try {
            int q = url.indexOf('?');
            String address = q < 0 ? url : url.substring(0, q);
            conn = (HttpURLConnection) new URL(address).openConnection();
            // Timeouts are in milliseconds: 10 s to connect and 50 s for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(50000);
            conn.setDoInput(true);
            if (q >= 0) {
                byte[] body = url.substring(q + 1).getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.flush();
                out.close();
            }
            int code = conn.getResponseCode();
            if (cookie != null && cookie.length > 0) {
                // cookie[0] becomes null when the header is absent, so callers test it before use.
                cookie[0] = conn.getHeaderField("Set-Cookie");
            }
            // A status of 400 or more comes with an error stream instead of an input stream; a
            // null error stream gives an empty result.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String result = in == null ? "" : IOUtils.toString(in, "utf-8");
            return new AslpResponse(result, code);
        } catch (IOException e) {
            // I/O and runtime failures, such as a null url, both become a response that carries
            // the error, so the task never throws into AsyncTask.
            return new AslpResponse(new AslpError(e));
        } catch (RuntimeException e) {
            return new AslpResponse(new AslpError(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public AslpCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(AslpCallBack callBack) {
        this.callBack = callBack;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AslpSidUpdateListener getSidUpdateListener() {
        return sidUpdateListener;
    }

    public void setSidUpdateListener(AslpSidUpdateListener sidUpdateListener) {
        this.sidUpdateListener = sidUpdateListener;
    }

    public AslpCookieUpdateListener getCookieListener() {
        return cookieListener;
    }

    public void setCookieListener(AslpCookieUpdateListener cookieListener) {
        this.cookieListener = cookieListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callBack != null) {
            callBack.onStart();
        }
    }

    /** 参数可以是请求地址; 没有参数时使用 setUrl 设置的地址 */
    @Override
    protected AslpResponse doInBackground(Object... params) {
        // A String first parameter replaces the stored url, so getUrl afterwards returns the
        // address actually used.
        if (params != null && params.length > 0 && params[0] instanceof String) {
            url = (String) params[0];
        }
        String[] cookie = new String[1];
        AslpResponse response = post(url, cookie);
        if (cookie[0] != null && cookieListener != null) {
            // Runs on the background thread, unlike the AslpCallBack methods.
            cookieListener.onUpdate(cookie[0]);
        }
        publishProgress(100);
        return response;
    }

    @Override
    protected void onPostExecute(AslpResponse response) {
        if (callBack == null) {
            return;
        }
        // The checks run in order: transport error first, then status, then body; a 200 reply
        // whose body is not a JSON object ends in onError with code 7001.
        if (response.getException() != null) {
            callBack.onError(response.getException());
            return;
        }
        if (response.getResponseCode() != 200) {
            callBack.onError(new AslpError(response.getResponseCode()));
            return;
        }
        try {
            JSONObject json = new JSONObject(response.getResult());
            // opt returns the raw value, so only the string "ok" counts as success; a missing
            // errorCode is reported as -1 and a missing msg as null.
            if ("ok".equals(json.opt("result"))) {
                callBack.onSuccess(response.getResult());
            } else {
                callBack.onFailer(json.optInt("errorCode", -1), json.optString("msg", null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onError(new AslpError(7001));
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (callBack != null) {
            callBack.onCancelled();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (callBack != null) {
            callBack.onUpdateLoadProgressChanged(progress[0]);
        }
    }
}
