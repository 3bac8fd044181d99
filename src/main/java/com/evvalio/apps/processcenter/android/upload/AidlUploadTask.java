/*
 * Uploads the byte array held in UploadConstants.bytes as a single multipart/form-data POST on a
 * background thread, through the HttpRequestTask base. doInBackground builds the request by hand
 * on an HttpURLConnection and turns the reply into an HttpResult. onPostExecute then routes that
 * result to the listener as an error, a failure or a success. The payload is read from shared
 * static state when the task runs, so UploadConstants.bytes must be filled before execution and
 * kept until the task finishes.
 */
package com.evvalio.apps.processcenter.android.upload;

import android.content.Context;
import android.util.Log;

import com.evvalio.apps.processcenter.android.StringIds;
import com.evvalio.apps.processcenter.android.util.ByteStreams;
import com.evvalio.byod.portal.http.HttpException;
import com.evvalio.byod.portal.http.HttpRequestTask;
import com.evvalio.byod.portal.http.HttpResponseListener;
import com.evvalio.byod.portal.http.HttpResult;

import java.io.BufferedReader;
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
 * 上传字节数据异步任务
 *
 */
public class AidlUploadTask extends HttpRequestTask {

    /**
     * Supplies the target URL and the field name; its file path is not read by this task.
     */
    private UploadParams request;

    public AidlUploadTask(HttpResponseListener listener, Context context, UploadParams request) {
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
                // Reached only with status 200. If the body has no data key, no listener method is
                // called, and an unparsable body or a missing result key ends in error code 7001.
                JSONObject object = new JSONObject(result.getBody());
                if (object.has("data")) {
                    JSONObject data = object.getJSONObject("data");
                    if (!data.get("result").equals("ok")) {
                        int errorCode = -1;
                        if (object.has("errorCode")) {
                            errorCode = object.getInt("errorCode");
                        }
                        // The error code is read from the top-level object, not from data, and
                        // falls back to -1; the message is always the generic upload error string.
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
            listener.onError(new HttpException(context.getResources().getString(StringIds.upload_error), null));
        }
    }

    @Override
    protected HttpResult doInBackground(String... params) {
        // Both guards return an error result rather than null, so onPostExecute still reaches the
        // listener.
        if (request == null || UploadConstants.bytes==null) {
            return new HttpResult(new HttpException(context.getResources().getString(StringIds.upload_error), null));
        }

        try {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String ts = "" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1);
            URL actionUrl = new URL(request.getUrl());
            // This boundary must match between the Content-Type header and every delimiter written
            // to the body.
            String BOUNDARY = "---------------------------37531613912423";
            HttpURLConnection conn = (HttpURLConnection) actionUrl.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            // Reads may wait up to 70 seconds for the server; connecting may take up to 10
            // seconds.
            conn.setReadTimeout(70000);
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            conn.setRequestProperty("Connection", "close");
            // Getting the output stream opens the connection, so every header and timeout must be
            // set before this call.
            OutputStream output = conn.getOutputStream();
            byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
            InputStream fis = ByteStreams.toInputStream(UploadConstants.bytes);

            byte[] bt = new byte[4096];

            // Body layout: CRLF, dashes plus boundary, a Content-Disposition header using the
            // field name as both name and filename, a blank line, the raw bytes, then the closing
            // boundary with trailing dashes; strings use the platform default charset.
            String strBeginData = "\r\n--" + BOUNDARY + "\r\n";
            output.write(strBeginData.getBytes());
            String strContent = "Content-Disposition: form-data; name=\"" + request.getFieldName() + "\"; filename=\"" + request.getFieldName() + "\"\r\n\r\n";
            output.write(strContent.getBytes());
            // 有限制的流读取
            int len;
            // Copies in 4096-byte chunks until read reports the end of the stream.
            while ((len = fis.read(bt, 0, bt.length)) > 0) {
                output.write(bt, 0, len);
            }
            output.write(end_data);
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
                // Success requires data.result to equal ok, and then the whole body, with line
                // breaks dropped by readLine, is passed on with status 200; any other result text
                // becomes the error message.
                JSONObject obj = new JSONObject(sbResponseBufferSb.toString());
                JSONObject data = obj.getJSONObject("data");
                if (data.getString("result").equals("ok")) {
                    return new HttpResult(sbResponseBufferSb.toString(), 200);
                } else if (data.has("result")) {
                    return new HttpResult(new HttpException(data.getString("result"), null));
                } else {
                    return new HttpResult(new HttpException(context.getResources().getString(StringIds.upload_error), null));
                }
            } else {
                Log.e("evvalio", "响应码" + conn.getResponseCode());
                // A non-200 reply is carried as status -1002, and onPostExecute reports only that
                // code; the error body is logged and stored but not inspected.
                InputStream errorStream = conn.getErrorStream();
                if (errorStream == null) {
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
        }
        // Malformed URLs, I/O failures and JSON parse errors all fall through to the generic
        // upload error.
        return new HttpResult(new HttpException(context.getResources().getString(StringIds.upload_error), null));
    }

}
