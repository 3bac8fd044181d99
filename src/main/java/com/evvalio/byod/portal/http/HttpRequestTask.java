/*
 * Runs one GET on a background thread and reports back on the main thread. onStart fires before
 * the request, and then onError or onSuccess fires once the HttpResult built in doInBackground
 * reaches onPostExecute.
 */
package com.evvalio.byod.portal.http;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpRequestTask extends AsyncTask<String, Void, HttpResult>{

	protected HttpResponseListener listener;
	
	public HttpRequestTask (HttpResponseListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onPostExecute(HttpResult result) {
		// A wrapped exception wins; otherwise any status other than 200, for example 204, becomes
		// an HttpException with that code, and only a 200 passes the body on.
		if(result.getError()!=null){
			listener.onError(result.getError());
		} else if (result.getStatusCode() != 200) {
			listener.onError(new HttpException(result.getStatusCode()));
		} else {
			listener.onSuccess(result.getBody());
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the main thread before doInBackground starts.
		listener.onStart();
				
	}
	@Override
	protected HttpResult doInBackground(String... params) {

		try {
			// Only the first argument given to execute is used.
			URL url = new URL(params[0]);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			// Timeouts are in milliseconds: 10 s to connect and 50 s per read.
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(50000);
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.setRequestProperty("Content-Type", "text/xml");
			urlConnection.connect();
			int code = urlConnection.getResponseCode();
			InputStream inputStream = urlConnection.getInputStream();
			// The body is always decoded as UTF-8, whatever charset the response declares.
			String string = StreamUtils.readToString(inputStream, "utf-8");
			return new HttpResult(string, code);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Failures are returned, not thrown, so onPostExecute still runs and routes them to
			// onError.
			return new HttpResult(new HttpException(e));
		} catch (IOException e) {
			e.printStackTrace();
			return new HttpResult(new HttpException(e));
		}

	}	

}
