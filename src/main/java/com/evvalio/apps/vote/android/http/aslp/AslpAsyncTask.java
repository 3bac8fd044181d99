/*
 * Runs one POST request on a background thread and reports its outcome to an AslpCallBack. The
 * constructor hands the task to the callback through wrap. The UI-thread hooks call onStart before
 * the request and onCancle on cancel. doInBackground returns an AslpResponse holding either the
 * body text and status code or an error. onPostExecute sorts that response into onError, onFailer
 * or onSuccess, or shows a dialog for a body that is not JSON. The static trustAllHosts is called
 * on its own and changes the process-wide HTTPS defaults for every connection opened after it.
 */
package com.evvalio.apps.vote.android.http.aslp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.evvalio.apps.tools.aslp.AnyTrustManager;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.tools.aslp.AslpResponse;
import com.evvalio.apps.tools.aslp.IOUtils;
import com.evvalio.apps.vote.android.http.X509TrustManagerCustom;
import com.evvalio.apps.vote.android.util.AppManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 进程异步请求类
 *
 */
public class AslpAsyncTask extends AsyncTask<String, Integer, AslpResponse> {

    /**
     * Set from the first execute argument in doInBackground, so getUrl returns null until the task
     * has started.
     */
    private String url;
    int progress = 0;
    protected AslpCallBack callBack;

    /**
     * Steps progress through 0, 10, ..., 80 with a 500 ms sleep before each step: nine updates
     * over about 4.5 seconds. It calls onProgressUpdate directly on whichever thread runs it.
     */
    Runnable progressUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            progress = 0;
            while (progress <= 80) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                onProgressUpdate(progress);

                progress += 10;
            }
        }
    };


    @SuppressLint("NewApi")
    public static void trustAllHosts(Context content) {

        try {
            Uri uri = Uri.parse("content://com.evvalio.byod.portal/");
            // If the provider is absent, the call can fail or return null. The resulting exception
            // is caught below, and the HTTPS defaults are left unchanged.
            Bundle bundle = content.getContentResolver().call(uri, "", "", null);
            if (bundle.containsKey("caArray")) {
                String[] array = bundle.getStringArray("caArray");

                List<AssetFileDescriptor> ls = new ArrayList<AssetFileDescriptor>();
                // Each name in caArray becomes a URI under /ca/. A null descriptor is skipped, so
                // params can be shorter than the array.
                for (int i = 0; i < array.length; i++) {
                    uri = Uri.parse("content://com.evvalio.byod.portal/ca/" + array[i]);
                    AssetFileDescriptor f = content.getContentResolver().openAssetFileDescriptor(uri, "wr");
                    if (f != null) {
                        ls.add(f);
                    }
                }

                // Builds one trust manager per descriptor that opened. With none, the joined manager
                // below trusts nothing.
                TrustManager[] params = new TrustManager[ls.size()];
                for (int i = 0; i < ls.size(); i++) {
                    TrustManager tm = new X509TrustManagerCustom(ls.get(i).createInputStream());
                    params[i] = tm;
                }

                SSLContext sc = SSLContext.getInstance("TLS");
                // SSLContext uses only the first X509 trust manager it is given: AnyTrustManager joins them.
                sc.init(null, new TrustManager[]{new AnyTrustManager(Arrays.asList(params))}, new java.security.SecureRandom());
                // These static setters affect only HttpsURLConnection instances created
                // afterwards.
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
                HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            }
        } catch (Exception e) {
            // Any failure is only printed. Because it happens before the setters run, the earlier
            // defaults stay in force.
            e.printStackTrace();
        }
    }

    public AslpAsyncTask(AslpCallBack callBack) {
        super();
        this.callBack = callBack;
        // wrap runs before execute, so the callback already holds this task by the time onStart
        // fires.
        callBack.wrap(this);
    }

    public AslpCallBack getCallBack() {
        return callBack;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        callBack.onCancle();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callBack.onStart();
    }

    @Override
    protected AslpResponse doInBackground(String... strings) {
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        progress = 0;
        try {
            url = strings[0];
            int startIndx = url.indexOf("?");
            String urlStr = url.substring(0, startIndx);
            String param = url.substring(startIndx + 1, url.length());
            URL urlObj = new URL(urlStr);

            conn = (HttpURLConnection) urlObj.openConnection();

            // The connect timeout is 10 seconds and the read timeout is 50 seconds, both in
            // milliseconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(50000);

            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.connect();

            // the query part of the url is sent as the request body
            out = new DataOutputStream(conn.getOutputStream());
            // writeBytes keeps only the low eight bits of each char. The body therefore must be
            // ASCII, which the percent-encoded query built by AslpUtil.requestAslp is.
            out.writeBytes(param);
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            // getInputStream throws IOException for HTTP error statuses such as 404 or 500. Those
            // responses therefore come back as an AslpError without a status code.
            String result = IOUtils.toString(conn.getInputStream(), "utf-8");
            System.out.println(result);
            progress = 100;
            // Progress jumps straight to 100. publishProgress delivers it to onProgressUpdate on
            // the UI thread.
            publishProgress(progress);
            return new AslpResponse(result, code);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return new AslpResponse(new AslpError(e));
        } catch (IOException e) {
            e.printStackTrace();
            return new AslpResponse(new AslpError(e));
        }
    }

    @Override
    protected void onPostExecute(AslpResponse result) {
        if (result.getException() != null) {
            callBack.onError(result);
            return;
        }

        JSONObject jsonObject = null;
        try {
            // A null parse result is sent into the same non-JSON branch as malformed text.
            jsonObject = JSON.parseObject(result.getResult());
            if (jsonObject == null)
                throw new JSONException("");
        } catch (JSONException e) {
            // not json: show the raw response as html
            try {
                // Non-JSON responses never reach a callback method. They are shown as HTML in a
                // dialog on the current activity, or dropped if there is none.
                Activity a = AppManager.getAppManager().currentActivity();
                if (a != null) {
                    AlertDialog.Builder builder = new AlertDialog
                            .Builder(a);
                    TextView tv = new TextView(a);
                    Spanned sp = Html.fromHtml(result.getResult());
                    tv.setText(sp);
                    builder.setView(tv);
                    builder.show();
                }
                return;
            } catch (JSONException e2) {
                e2.printStackTrace();
                result.setException(new AslpError(e2));
                callBack.onError(result);
                return;
            }
        }
        try {
            String success = result.getResult();
            // ErrorCode is checked first. {"ErrorCode":1,"ErrorInfo":"x"} gives onFailer("x").
            // {"result":"no","msg":"m"} gives onFailer("m"). Any other object gives onSuccess.
            if (jsonObject.containsKey("ErrorCode")) {
                String errInfo = jsonObject.getString("ErrorInfo");
                callBack.onFailer(errInfo);
                return;
            } else if (jsonObject.containsKey("result")) {
                Object r = jsonObject.get("result");
                // The comparison is with the String "ok", so a non-string value such as true
                // counts as a failure.
                if (!r.equals("ok")) {
                    String msg = jsonObject.getString("msg");
                    callBack.onFailer(msg);
                    return;
                }
                // The body is re-serialized, so the text passed to onSuccess can differ in spacing
                // or key order from the raw response.
                success = jsonObject.toString();
            }
            callBack.onSuccess(success);
        } catch (JSONException e) {
            e.printStackTrace();
            result.setException(new AslpError(e));
            callBack.onError(result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Only the first value is forwarded.
        callBack.onProgressChanged(progress[0]);
        super.onProgressUpdate(progress);
    }
}
