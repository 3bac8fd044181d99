/*
 * Uploads the local file named by UploadParams.getFilePath as one multipart/form-data POST in the
 * background and reports the outcome to the listener. doInBackground streams the file into a
 * hand-built request body and tracks the bytes sent. It then converts the server reply into an
 * HttpResult, which onPostExecute routes to onError, onFailer or onSuccess. The file is checked
 * before any connection opens, and the finally block always closes the file stream.
 */
package com.evvalio.apps.processcenter.android.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvalio.apps.processcenter.android.StringIds;
import com.evvalio.byod.portal.http.HttpException;
import com.evvalio.byod.portal.http.HttpRequestTask;
import com.evvalio.byod.portal.http.HttpResponseListener;
import com.evvalio.byod.portal.http.HttpResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件异步任务
 *
 */
public class UploadTask2 extends HttpRequestTask {

    private UploadParams request;

    public UploadTask2(HttpResponseListener listener, Context context, UploadParams request) {
        super(listener);
        this.context = context;
        this.request = request;
    }

    private Context context;

    @Override
    protected void onPostExecute(HttpResult result) {
        if (result != null) {
            if (result.getError() != null) {
                listener.onError(result.getError());
                return;
            }
            int statusCode = result.getStatusCode();
            if (statusCode != 200) {
                listener.onError(new HttpException(statusCode));
                return;
            }

            try {
                JSONObject object = new JSONObject(result.getBody());
                // Without a data key none of the listener methods is called.
                if (object.has("data")) {
                    JSONObject data = object.getJSONObject("data");
                    // If data has no result key, get throws and the JSONException branch reports
                    // code 7001; errorCode comes from the top-level object and defaults to -1.
                    if (!data.get("result").equals("ok")) {
                        int errorCode = -1;
                        if (object.has("errorCode")) {
                            errorCode = object.getInt("errorCode");
                        }
                        listener.onFailer(errorCode, context.getResources().getString(StringIds.upload_error));
                        return;
                    }
                    listener.onSuccess(result.getBody());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onError(new HttpException(7001));
            }
        } else {
            // Reached when doInBackground returns null, that is, with no request or an empty file
            // path.
            listener.onError(new HttpException(context.getResources().getString(StringIds.upload_error), null));
        }
    }

    @Override
    protected HttpResult doInBackground(String... params) {
        // TextUtils.isEmpty treats both a null path and an empty path as missing.
        if (request == null || TextUtils.isEmpty(request.getFilePath())) {
            return null;
        }

        FileInputStream fis = null;
        try {
            File file = new File(request.getFilePath());

            // 文件不存在或不可读
            if (!file.isFile() || !file.canRead()) {
                // Directories, missing paths and unreadable files all end with error code -1001
                // before any connection is opened.
                return new HttpResult(new HttpException(-1001));
            }
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String ts = "" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1);
            URL actionUrl = new URL(request.getUrl());
            // The same boundary string appears in the Content-Type header and in each body
            // delimiter, so both must change together.
            String BOUNDARY = "---------------------------37531613912423";
            HttpURLConnection conn = (HttpURLConnection) actionUrl.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setReadTimeout(70000);
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            conn.setRequestProperty("Connection", "close");
            // Headers and timeouts must be set before this call, which opens the connection.
            OutputStream output = conn.getOutputStream();
            byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
            fis = new FileInputStream(file);
            byte[] bt = new byte[4096];
            long size = file.length();
            long progressSize = 0;
            long lastProChanged = 0;
            // Progress checkpoint: the byte count and time of the last recorded step, moved at
            // most once per 100 KB and 75 ms.
            long lastProTime = System.currentTimeMillis();
            // 每hold一次进度
            long holdPerBlock = 102400L;
            // 提交数据
            String strBeginData = "\r\n--" + BOUNDARY + "\r\n";
            output.write(strBeginData.getBytes());
            // The field name serves as both the form name and the filename, and no part
            // Content-Type is written.
            String strContent = "Content-Disposition: form-data; name=\"" + request.getFieldName() + "\"; filename=\"" + request.getFieldName() + "\"\r\n\r\n";
            output.write(strContent.getBytes());
            // 有限制的流读取
            int len;
            while ((len = fis.read(bt, 0, bt.length)) > 0) {
                output.write(bt, 0, len);
                progressSize += len;
                long proChanged = progressSize - lastProChanged;
                // A checkpoint is taken only after more than 102400 bytes since the last one and
                // at least 75 ms since the last time; otherwise the loop just keeps writing.
                if (proChanged > holdPerBlock) {
                    long proTimeChanged = System.currentTimeMillis();
                    long proTime = proTimeChanged - lastProTime;
                    if (proTimeChanged - lastProTime < 75L) {
                        continue;
                    }
                    // Bytes per second since the checkpoint, for example 204800 bytes in 500 ms
                    // gives 204800 * 1000 / 500 = 409600; proTime is at least 75 here, so the
                    // division never hits zero.
                    long speedValue = proChanged * 1000 / proTime;
                    lastProTime = System.currentTimeMillis();
                    lastProChanged = progressSize;
                    continue;
                }
            }
            // 写入结束标志
            output.write(end_data);
            // Closing the output completes the request body before the status is read.
            output.flush();
            output.close();
            System.out.println("Sending request...");
            // 响应结果
            conn.connect();
            // getResponseCode waits for the reply; connect is ignored because the connection is
            // already open.
            if (conn.getResponseCode() == 200) {
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                StringBuffer sbResponseBufferSb = new StringBuffer();
                String strReadLine = null;
                while ((strReadLine = responseReader.readLine()) != null) {
                    System.out.println(strReadLine);
                    sbResponseBufferSb.append(strReadLine);
                }
                JSONObject obj = new JSONObject(sbResponseBufferSb.toString());
                JSONObject data = obj.getJSONObject("data");
                // Only data.result equal to ok yields status 200 with the joined body; other
                // result text becomes the error message, and a missing data or result key ends in
                // the JSON catch.
                if (data.getString("result").equals("ok")) {
                    return new HttpResult(sbResponseBufferSb.toString(), 200);
                } else if (data.has("result")) {
                    return new HttpResult(new HttpException(data.getString("result"), null));
                } else {
                    return new HttpResult(new HttpException(context.getResources().getString(StringIds.upload_error), null));
                }
            } else {
                Log.e("evvalio", "响应码" + conn.getResponseCode());
                InputStream errorStream = conn.getErrorStream();
                if (errorStream == null) {
                    // Non-200 replies carry status -1002, which onPostExecute turns into an
                    // HttpException with that code.
                    return new HttpResult("", -1002);
                }
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(errorStream, "utf-8"));
                StringBuffer sbResponseBufferSb = new StringBuffer();
                String strReadLine = null;
                while ((strReadLine = responseReader.readLine()) != null) {
                    System.out.println(strReadLine);
                    sbResponseBufferSb.append(strReadLine);
                }
                return new HttpResult(sbResponseBufferSb.toString(), -1002);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit from the try, including its returns, so the file handle is
            // released once it has been opened.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // URL, I/O and JSON failures all end here with the generic upload error string.
        return new HttpResult(new HttpException(context.getResources().getString(StringIds.upload_error), null));
    }

}
