/*
 * Runs one HTTP GET off the main thread for the URL held in a RequestUrl and reports back through
 * a ResultCallback. doInBackground always returns a response: a 200 yields body "ok" plus the open
 * input stream, while any other code or any exception yields body "error". onPostExecute then
 * picks onSuccess or onFailure on the main thread from that body.
 */
package com.evvalio.apps.processcenter.android.net;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FetchTask extends AsyncTask<String, Void, FetchResponse> {
    private ResultCallback callback;
    private RequestUrl request;
    private Context context;

    public FetchTask(ResultCallback callback, Context context, RequestUrl url) {
        this.context = context;
        this.callback = callback;
        this.request = url;
    }

    @Override
    protected void onPostExecute(FetchResponse s) {
        if (s != null) {
            // Body is always set by doInBackground, so equals is called on a non-null value.
            if (s.getBody().equals("ok")) {
                callback.onSuccess(s);
            } else {
                callback.onFailure(s);
            }
        }
    }

    @Override
    protected FetchResponse doInBackground(String... params) {
        FetchResponse response = new FetchResponse();
        try {
            URL url = new URL(request.getUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only connecting is capped, at 4000 ms; no read timeout is set here.
            conn.setConnectTimeout(4000);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset","utf-8");
            conn.connect();
            if (conn.getResponseCode() == 200) {
                // The stream is handed on unread and still open, so the success callback must read
                // and close it.
                InputStream is = conn.getInputStream();
                response.setStream(is);
                response.setBody("ok");
                return response;
            } else {
                response.setBody("error");
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.setBody("error");
            return response;
        }
    }
}
