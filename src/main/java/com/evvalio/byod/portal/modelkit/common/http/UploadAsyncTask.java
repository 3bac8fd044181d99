/*
 * Posts one file as a single multipart part and drives a CallBackWithProgress. The URL is made
 * absolute from the saved domain and tagged with the session id. doInBackground returns either the
 * response text or an AslpError, and onPostExecute turns that into an error, a failure or a
 * success.
 */
package com.evvalio.byod.portal.modelkit.common.http;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvalio.apps.tools.aslp.IOUtils;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.UploadFile;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传一个文件(multipart/form-data, 字段 file)到 UploadFile 的上传地址; 相对地址("./x")以门户服务器 /r 补全,
 * 请求带会话 sid。成功时回调收到服务器的完整返回, 失败回调 onFailer, 异常回调 onError。
 */
public class UploadAsyncTask extends AsyncTask<Void, Integer, Object> {
    private static final String BOUNDARY = "----PortalUpload7MA4YWxkTrZu0gW";

    private final CallBackWithProgress callBack;
    private final Activity activity;
    private final UploadFile item;

    public UploadAsyncTask(CallBackWithProgress callBack, Activity activity, UploadFile item) {
        this.callBack = callBack;
        this.activity = activity;
        this.item = item;
    }

    private String fullUrl(String url) {
        String domain = PreferenceHelper.getDomain(activity);
        // Relative URLs are completed from the saved domain. E.g. "./file/up" becomes domain +
        // "/r/file/up", because substring(1) keeps the slash. "/api/up" becomes domain +
        // "/api/up", and absolute URLs are left as they are.
        if (url.startsWith("./")) {
            url = domain + "/r" + url.substring(1);
        } else if (url.startsWith("/")) {
            url = domain + url;
        }
        String sid = PortalEnv.getInstance().getSid();
        // Adds sid only when it is known and not already present, using "?" or "&" as needed. E.g.
        // ".../up" becomes ".../up?sid=S", and ".../up?a=1" becomes ".../up?a=1&sid=S".
        if (sid != null && !url.contains("sid=")) {
            url += (url.contains("?") ? "&" : "?") + "sid=" + sid;
        }
        return url;
    }

    @Override
    protected void onPreExecute() {
        callBack.onStart();
    }

    @Override
    protected Object doInBackground(Void... params) {
        HttpURLConnection conn = null;
        try {
            File file = new File(item.getFilePath());
            // fullUrl runs inside the try, so a null upload URL or a malformed address ends as an
            // AslpError that carries its cause.
            conn = (HttpURLConnection) new URL(fullUrl(item.getUploadUrl())).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(50000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = conn.getOutputStream();
            String name = item.getFileName() != null ? item.getFileName() : file.getName();
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            out.write(IOUtils.toByteArray(in));
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Any code other than 200 returns an error with that code. E.g. 404 gives
            // AslpError(404), whose message "error 404" is what the toast shows.
            if (code != 200) {
                return new AslpError(code);
            }
            return IOUtils.toString(conn.getInputStream(), "utf-8");
        } catch (Exception e) {
            // A thrown exception keeps its cause, so the callback shows the network-failure text.
            return new AslpError(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof AslpError) {
            callBack.onError((AslpError) result);
            return;
        }
        JSONObject json;
        try {
            // Text that cannot be parsed becomes AslpError(7001), which the toast shows as "error
            // 7001".
            json = JSON.parseObject((String) result);
        } catch (Exception e) {
            callBack.onError(new AslpError(7001));
            return;
        }
        if (json != null && "ok".equals(json.getString("result"))) {
            callBack.onSuccess(json);
            // This calls the JSONObject hook with the whole response, not the String path that
            // dismisses the dialog, so the dialog is dismissed here; the HttpCallBack is not
            // called.
            callBack.dismissProgressDialog();
        } else {
            // A null parse result gives code -1 and a null message, so onFailer dismisses the
            // dialog and shows no toast.
            callBack.onFailer(json == null ? -1 : json.getIntValue("errorCode"), json == null ? null : json.getString("msg"));
        }
    }
}
