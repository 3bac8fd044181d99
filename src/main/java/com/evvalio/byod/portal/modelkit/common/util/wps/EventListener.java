package com.evvalio.byod.portal.modelkit.common.util.wps;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.wps.moffice.client.ActionType;
import cn.wps.moffice.client.AllowChangeCallBack;
import cn.wps.moffice.client.OfficeEventListener;
import cn.wps.moffice.client.OfficeInputStream;
import cn.wps.moffice.client.OfficeOutputStream;
import cn.wps.moffice.client.ViewType;

import com.evvalio.byod.portal.modelkit.application.MyApplication;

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

public class EventListener extends OfficeEventListener.Stub {

	/**
	 * Chunk size in bytes (64 KiB) for both the download copy loop and the upload copy loop.
	 */
	private final static int BUFFER_SIZE = 65536;
	// fixed multipart boundary used for uploads
	private final static String BOUNDARY = "---------------------------37531613912423";
	String fp = "";
	
	@Override
	public boolean isActionAllowed(String data, ActionType action)
			throws RemoteException {
		// Every action is permitted, whatever the data or action type.
		return true;
	}

	@Override
	public int onCloseFile() throws RemoteException {
		return 0;
	}

	@Override
	public void onMenuAtion(String data, String cmd) throws RemoteException {
	}

	@Override
	public int onOpenFile(String data, OfficeOutputStream out)
			throws RemoteException {
		// With no download URL there is nothing to open: downloadError is broadcast and -1 is
		// returned without touching the network.
		if(TextUtils.isEmpty(EditdocEnv.downloadUrl)){
			sendDownloadError();
			return -1;
		}
		try {
			URL url = new URL(EditdocEnv.downloadUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Connect timeout is 4 seconds.
			con.setConnectTimeout(4 * 1000);
			con.setDoInput(true);
			con.setDoOutput(false);
			con.setRequestMethod("GET");
			con.setRequestProperty("Charset", "utf-8");

			con.connect();
			// Only status 200 copies data. Any other status reports a download error and returns
			// -1.
			if (con.getResponseCode() == 200) {
				InputStream in = con.getInputStream();
				byte[] b = new byte[BUFFER_SIZE];
				int len;
				try {
					// Copies until read returns 0 or -1. The output stream is closed only on this
					// path, and downloadOk is broadcast after both streams are closed.
					while ((len = in.read(b)) > 0) {
						out.write(b, 0, len);
					}
					in.close();
					out.close();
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
			// Any other failure, such as a malformed URL or a failed connect, is reported as a
			// download error.
			e.printStackTrace();
			sendDownloadError();
			return -1;
		}
	}

	@Override
	public int onSaveFile(OfficeInputStream in, String fileName)
			throws RemoteException {
		
		// saving is broadcast first, even when in is null; that case returns -1 with no further
		// broadcast.
		sendUploadSave();
		
		if(in == null){
			return -1;
		}
		
		try {
			Calendar car = GregorianCalendar.getInstance();
			car.setTimeInMillis(System.currentTimeMillis());
			int y = car.get(Calendar.YEAR);
			int M = car.get(Calendar.MONTH);
			String ymd = "" + y + (M + 1);
			// An empty uploadUrl makes this constructor throw MalformedURLException, which the
			// catch below turns into an upload error.
			URL url = new URL(EditdocEnv.uploadUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", "UTF-8");
			con.setReadTimeout(70000);
			con.setConnectTimeout(10000);
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			con.setRequestProperty("Connection", "close");

			OutputStream out = con.getOutputStream();
			// The body is CRLF, --BOUNDARY, CRLF, the part header, a blank line and the file
			// bytes, then CRLF --BOUNDARY-- CRLF to close it. Strings are encoded with the
			// platform default charset.
			String endLine = "\r\n--" + BOUNDARY + "--\r\n";
			byte[] endData = endLine.getBytes();
			String boundary = "\r\n--" + BOUNDARY + "\r\n";
			out.write(boundary.getBytes());
			// The file name serves both as the form field name and as the filename attribute.
			String paramName = EditdocEnv.fileName;
			String paramValue = EditdocEnv.fileName;
			String params = "Content-Disposition: form-data; name=\""
					+ paramName + "\"; filename=\"" + paramValue + "\"\r\n\r\n";
			out.write(params.getBytes());
			int readLength[] = new int[1];
			byte[] b = new byte[BUFFER_SIZE];
			// The service stream reports its byte count in readLength[0]. The loop ends when read
			// returns a negative value or a chunk of zero bytes.
			while (in.read(b, readLength) >= 0 && readLength[0] > 0) {
				out.write(b, 0, readLength[0]);
			}
			out.write(endData);
			out.flush();
			out.close();
			// getOutputStream already opened the connection, so getResponseCode is what sends the
			// request and reads the status.
			con.connect();
			if (con.getResponseCode() == 200) {
				BufferedReader in1 = new BufferedReader(new InputStreamReader(
						con.getInputStream(), "utf-8"));
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = in1.readLine()) != null) {
					buffer.append(line);
				}
				
				// Success needs a JSON body whose data.result is ok, for example
				// {"data":{"result":"ok"}}. A missing key throws JSONException, which becomes an
				// upload error. On success the full response text goes out as the detail extra.
				if(new JSONObject(buffer.toString()).getJSONObject("data").getString("result").equals("ok")){
					sendUploadSuccess(buffer.toString());
				}else{
					sendUploadError();
				}
				
			}else{
				// On a non-200 status the error body, if any, is read and dropped, and an upload
				// error is broadcast.
				InputStream err = con.getErrorStream();
				if (err != null) {
					BufferedReader in1 = new BufferedReader(new InputStreamReader(
							err, "utf-8"));
					StringBuffer buffer = new StringBuffer();
					String line = "";
					while ((line = in1.readLine()) != null) {
						buffer.append(line);
					}
				}
				sendUploadError();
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
		// Returns 0 for every outcome past the null check, so callers learn of failures only
		// through the broadcasts.
		return 0;
	}
	
	/**
	 * Limiting the intent to this app's own package keeps each broadcast within the app.
	 */
	private void sendAppBroadcast(Intent intent){
		intent.setPackage(MyApplication.getInstance().getPackageName());
		MyApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * Each send method broadcasts the same result extra on two actions, re and then re1. Only
	 * sendUploadSuccess also adds a detail extra.
	 */
	public void sendDownloadError(){
		Intent intentReceiver = new Intent();
		intentReceiver.setAction("com.evvalio.apps.portal.android.re");
		intentReceiver.putExtra("result", "downloadError");
		sendAppBroadcast(intentReceiver);
		Intent intentReceiver1 = new Intent();
		intentReceiver1.setAction("com.evvalio.apps.portal.android.re1");
		intentReceiver1.putExtra("result", "downloadError");
		sendAppBroadcast(intentReceiver1);
	}
	
	public void sendDownloadSuccess(){
		Intent intentReceiver = new Intent();
		intentReceiver.setAction("com.evvalio.apps.portal.android.re");
		intentReceiver.putExtra("result", "downloadOk");
		sendAppBroadcast(intentReceiver);
		Intent intentReceiver1 = new Intent();
		intentReceiver1.setAction("com.evvalio.apps.portal.android.re1");
		intentReceiver1.putExtra("result", "downloadOk");
		sendAppBroadcast(intentReceiver1);
	}
	public void sendUploadError(){
		Intent intentReceiver = new Intent();
		intentReceiver.setAction("com.evvalio.apps.portal.android.re");
		intentReceiver.putExtra("result", "error");
		sendAppBroadcast(intentReceiver);
		Intent intentReceiver1 = new Intent();
		intentReceiver1.setAction("com.evvalio.apps.portal.android.re1");
		intentReceiver1.putExtra("result", "error");
		sendAppBroadcast(intentReceiver1);
	}
	public void sendUploadSave(){
		Intent intentReceiver = new Intent();
		intentReceiver.setAction("com.evvalio.apps.portal.android.re");
		intentReceiver.putExtra("result", "saving");
		sendAppBroadcast(intentReceiver);
		Intent intentReceiver1 = new Intent();
		intentReceiver1.setAction("com.evvalio.apps.portal.android.re1");
		intentReceiver1.putExtra("result", "saving");
		sendAppBroadcast(intentReceiver1);
	}
	public void sendUploadSuccess(String json){
		Intent intentReceiver = new Intent();
		intentReceiver.setAction("com.evvalio.apps.portal.android.re");
		intentReceiver.putExtra("result", "ok");
		intentReceiver.putExtra("detail", json);
		sendAppBroadcast(intentReceiver);
		Intent intentReceiver1 = new Intent();
		intentReceiver1.setAction("com.evvalio.apps.portal.android.re1");
		intentReceiver1.putExtra("result", "ok");
		intentReceiver1.putExtra("detail", json);
		sendAppBroadcast(intentReceiver1);
	}
	/**
	 * The remaining callbacks give fixed answers: no view is forbidden or hidden, no menu text is
	 * supplied, invoke returns 0, and no package is reported as valid.
	 */
	@Override
	public boolean isViewForbidden(String arg0, ViewType arg1)
			throws RemoteException {
		return false;
	}

	@Override
	public boolean isViewInVisible(String arg0, ViewType arg1)
			throws RemoteException {
		return false;
	}

	@Override
	public String getMenuText(String arg0, String arg1) throws RemoteException {
		return null;
	}

	@Override
	public int invoke(String arg0, String arg1) throws RemoteException {
		return 0;
	}

	@Override
	public boolean isValidPackage(String arg0, String arg1)
			throws RemoteException {
		return false;
	}

	@Override
	public void setAllowChangeCallBack(AllowChangeCallBack arg0)
			throws RemoteException {
	}

}
