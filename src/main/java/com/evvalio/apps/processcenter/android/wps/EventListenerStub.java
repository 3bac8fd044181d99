/*
 * Receives callbacks from the office app for the document being edited. On open, it streams the
 * document from the URL in UploadConstants.docName into the app's output stream. On save, it sends
 * the edited bytes as a multipart POST to UploadConstants.docPath. Each stage is announced by a
 * pair of broadcasts, on the actions ending in re and re1, whose result extra is downloadOk,
 * downloadError, saving, ok or error. The callbacks that are not overridden with logic return
 * fixed defaults.
 */
package com.evvalio.apps.processcenter.android.wps;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import cn.wps.moffice.client.ActionType;
import cn.wps.moffice.client.AllowChangeCallBack;
import cn.wps.moffice.client.OfficeEventListener;
import cn.wps.moffice.client.OfficeInputStream;
import cn.wps.moffice.client.OfficeOutputStream;
import cn.wps.moffice.client.ViewType;

import com.evvalio.apps.processcenter.android.MyApplication;
import com.evvalio.apps.processcenter.android.upload.UploadConstants;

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

public class EventListenerStub extends OfficeEventListener.Stub {
    String text = "";

    @Override
    public void onMenuAtion(String itemId, String itemName) throws RemoteException {

    }

    @Override
    public String getMenuText(String fileName, String userName)
            throws RemoteException {

        // No menu text is supplied for any file or user.
        return null;
    }

    /**
     * Blocks save-as, PDF export and sharing. Every other action, plain save included, is allowed.
     * A null type throws NullPointerException.
     */
    @Override
    public boolean isActionAllowed(String path, ActionType type) throws RemoteException {
        if (type.equals(ActionType.AT_SAVEAS)) {
            return false;
        }

        if (type.equals(ActionType.AT_EXPORT_AS_PDF)) {
            return false;
        }

        if (type.equals(ActionType.AT_SHARE)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isViewForbidden(String path, ViewType type)
            throws RemoteException {

        return false;
    }

    @Override
    public boolean isViewInVisible(String path, ViewType type)
            throws RemoteException {

        return false;
    }

    @Override
    public int onCloseFile() throws RemoteException {
        Log.e("evvalio", "ha1");
        // Closing a file only logs and reports 0.
        return 0;
    }

    @Override
    public int onOpenFile(String path, OfficeOutputStream output)
            throws RemoteException {
        Log.e("evvalio", "open");
        // With no source URL, it fails at once with a download-error broadcast and -1, without
        // opening a connection.
        if (TextUtils.isEmpty(UploadConstants.docName)) {
            sendDownloadError();
            return -1;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(UploadConstants.docName).openConnection();
            // Only a 4-second connect timeout is set here.
            conn.setConnectTimeout(4000);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "utf-8");
            conn.connect();

            String contentDisposition = conn.getHeaderField("Content-disposition");
            if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
                String fileNameTemp = contentDisposition.split("filename=", 2)[1].split(";")[0].trim();
                if (fileNameTemp.length() > 1 && fileNameTemp.startsWith("\"") && fileNameTemp.endsWith("\"")) {
                    fileNameTemp.substring(1, fileNameTemp.length() - 1);
                }
            }

            // Only status 200 counts as success; any other code, including other 2xx codes, leads
            // to a download error and -1.
            int responseCode = conn.getResponseCode();

            //如果返回值正常，数据在网络中是以流的形式得到服务端返回的数据
            if (responseCode == 200) {
                is = conn.getInputStream();
                // Copies the body in 64 KiB chunks; the loop ends when read returns 0 or -1.
                byte[] buf = new byte[1024 * 64];
                int len = 0;
                try {
                    while ((len = is.read(buf)) > 0) {
                        output.write(buf, 0, len);
                    }
                    // The success broadcast and return of 0 come only after the whole body has
                    // been copied and both streams closed.
                    is.close();
                    output.close();

                    sendDownloadSuccess();

                    return 0;

                } catch (IOException e) {
                    e.printStackTrace();
                    sendDownloadError();
                    return -1;
                }

            } else {
                sendDownloadError();
                return -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            sendDownloadError();
            return -1;
        }
    }

    @Override
    public int onSaveFile(OfficeInputStream input, String path)
            throws RemoteException {
        Log.e("evvalio", "save");
        // The saving broadcast goes out before input is checked, so listeners see saving even when
        // the call then returns -1 for a null stream.
        sendUploadSave();
        if (input == null) {
            return -1;
        }

        try {
            Calendar c = GregorianCalendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            String boundary = c.get(Calendar.YEAR) + "" + (c.get(Calendar.MONTH) + 1) + "";
            // A fixed boundary shared by the Content-Type header and the body delimiters; it must
            // not occur inside the uploaded bytes.
            String BOUNDARY = "---------------------------37531613912423";

            HttpURLConnection connection = (HttpURLConnection) new URL(UploadConstants.docPath).openConnection();

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "UTF-8");
            // The read timeout is 70 s and the connect timeout is 10 s; exceeding either throws
            // IOException, which the catch below reports as an upload error.
            connection.setReadTimeout(70000);
            connection.setConnectTimeout(10000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            connection.setRequestProperty("Connection", "close");

            // Getting the output stream opens the connection and commits the POST, so the later
            // connect() call has no further effect.
            OutputStream stream = connection.getOutputStream();

            byte[] endData = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();

            // Body layout: CRLF, the --BOUNDARY line, one Content-Disposition header, a blank
            // line, the file bytes, then the closing CRLF--BOUNDARY--CRLF. For a docId of 42, the
            // header reads name="42"; filename="42". No per-part Content-Type is sent.
            stream.write(("\r\n--" + BOUNDARY + "\r\n").getBytes());
            stream.write(("Content-Disposition: form-data; name=\""
                    + UploadConstants.docId + "\"; filename=\""
                    + UploadConstants.docId + "\"\r\n\r\n").getBytes());

            int[] len = new int[1];
            byte[] buf = new byte[1024 * 64];
            // read reports the number of bytes in len[0]. The upload stops at a negative return or
            // at a zero count, so a read that yields 0 bytes ends the file as if it had reached
            // the end.
            while (input.read(buf, len) >= 0 && len[0] > 0) {
                stream.write(buf, 0, len[0]);
            }

            stream.write(endData);
            stream.flush();
            stream.close();

            System.out.println("Sending request...");

            connection.connect();
            // On 200, the response is read line by line with line breaks dropped, then parsed as
            // JSON. Success needs data.result equal to "ok", for example {"data":{"result":"ok"}}.
            // A missing data or result key throws JSONException, which is caught below as an
            // upload error.
            if (connection.getResponseCode() == 200) {

                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
                StringBuffer sb = new StringBuffer();
                String line;

                while ((line = reader.readLine()) != null) {
                    System.out.println(line);
                    sb.append(line);
                }

                JSONObject object = new JSONObject(sb.toString());
                if (object.getJSONObject("data").getString("result").equals("ok")) {
                    // The raw response text becomes the detail extra of both ok broadcasts.
                    sendUploadSuccess(sb.toString());
                } else {
                    sendUploadError();
                }

                // Returns 0 whether or not the server accepted the file; only the broadcasts tell
                // the two cases apart.
                return 0;

            } else {
                // For a non-200 status, the error body is drained and printed only for logging,
                // then an upload error is broadcast.
                Log.e("evvalio", "响应码" + connection.getResponseCode());

                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream, "utf-8"));
                    StringBuffer sb = new StringBuffer();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        System.out.println(line);
                        sb.append(line);
                    }
                }

                sendUploadError();

                return 0;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            sendUploadError();

        } catch (IOException e) {
            e.printStackTrace();
            sendUploadError();
        } catch (JSONException e) {
            e.printStackTrace();
            sendUploadError();
        } catch (RemoteException e) {
            e.printStackTrace();
            sendUploadError();
        }
        return 0;
    }

    @Override
    public boolean isValidPackage(String packageName, String userId) throws RemoteException {
        return false;
    }

    @Override
    public int invoke(String action, String args) throws RemoteException {
        return 0;
    }

    @Override
    public void setAllowChangeCallBack(AllowChangeCallBack callBack)
            throws RemoteException {

    }

    /**
     * Every send helper broadcasts the same result on both actions, re and re1, so receivers
     * registered on either action get it. If MyApplication.getInstanceRef().get() yields null,
     * sendBroadcast throws NullPointerException.
     */
    public void sendDownloadError() {
        Intent intentRe = new Intent();
        intentRe.setAction("com.evvalio.apps.processcenter.android.re");
        intentRe.putExtra("result", "downloadError");

        MyApplication.getInstanceRef().get().sendBroadcast(intentRe);

        Intent intentRe1 = new Intent();
        intentRe1.setAction("com.evvalio.apps.processcenter.android.re1");
        intentRe1.putExtra("result", "downloadError");

        MyApplication.getInstanceRef().get().sendBroadcast(intentRe1);
    }

    public void sendDownloadSuccess() {
        Intent intentRe = new Intent();
        intentRe.setAction("com.evvalio.apps.processcenter.android.re");
        intentRe.putExtra("result", "downloadOk");

        MyApplication.getInstanceRef().get().sendBroadcast(intentRe);

        Intent intentRe1 = new Intent();
        intentRe1.setAction("com.evvalio.apps.processcenter.android.re1");
        intentRe1.putExtra("result", "downloadOk");

        MyApplication.getInstanceRef().get().sendBroadcast(intentRe1);
    }

    public void sendUploadError() {
        Intent intentRe = new Intent();
        intentRe.setAction("com.evvalio.apps.processcenter.android.re");
        intentRe.putExtra("result", "error");

        MyApplication.getInstanceRef().get().sendBroadcast(intentRe);

        Intent intentRe1 = new Intent();
        intentRe1.setAction("com.evvalio.apps.processcenter.android.re1");
        intentRe1.putExtra("result", "error");

        MyApplication.getInstanceRef().get().sendBroadcast(intentRe1);
    }

    public void sendUploadSave() {

        Intent intentRe = new Intent();
        intentRe.setAction("com.evvalio.apps.processcenter.android.re");
        intentRe.putExtra("result", "saving");

        MyApplication.getInstanceRef().get().sendBroadcast(intentRe);

        Intent intentRe1 = new Intent();
        intentRe1.setAction("com.evvalio.apps.processcenter.android.re1");
        intentRe1.putExtra("result", "saving");

        MyApplication.getInstanceRef().get().sendBroadcast(intentRe1);

    }

    /**
     * The only helper that adds a detail extra, which carries the server's response text.
     */
    public void sendUploadSuccess(String msg) {
        Intent intentRe = new Intent();
        intentRe.setAction("com.evvalio.apps.processcenter.android.re");
        intentRe.putExtra("result", "ok");
        intentRe.putExtra("detail", msg);

        MyApplication.getInstanceRef().get().sendBroadcast(intentRe);

        Intent intentRe1 = new Intent();
        intentRe1.setAction("com.evvalio.apps.processcenter.android.re1");
        intentRe1.putExtra("result", "ok");
        intentRe1.putExtra("detail", msg);

        MyApplication.getInstanceRef().get().sendBroadcast(intentRe1);
    }

}
