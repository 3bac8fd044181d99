/*
 * Handles the server reply to a file upload started from the form web page. On success it takes
 * the stored file name from the reply, reads the form binding fields from the activity's editJson,
 * and calls the page's saveFile function with them. It then clears the activity's isSave flag.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;

import com.evvalio.apps.processcenter.android.util.RequestProgressCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 文件上传
 */
class FileUploadCallback extends RequestProgressCallback {
    final FormOtherActivity activity;
    final long fileSize;

    FileUploadCallback(FormOtherActivity activity, Activity context, String message, long fileSize) {
        super(context, message);
        this.activity = activity;
        this.fileSize = fileSize;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        // With no editJson there is nothing to bind the file to, so the page is not called and
        // only isSave is reset.
        if (this.activity.editJson != null) {
            // This stays empty when the reply has no "files" object.
            String fileName = "";
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("files")) {
                    fileName = json.getJSONObject("files").getString("name");
                }
                // getString throws if any of these keys is missing, which skips the page call but
                // still reaches the isSave reset.
                String boItemName = this.activity.editJson.getString("boItemName");
                String boId = this.activity.editJson.getString("boId");
                String groupValue = this.activity.editJson.getString("groupValue");
                String fid = this.activity.editJson.getString("fileValue");
                String repositoryName = this.activity.editJson.getString("repositoryName");
                // The size is passed as a single-quoted string. Every other argument goes through
                // jsString.
                this.activity.mWebView.loadUrl((("javascript:saveFile(" + jsString(fileName) + ",'"
                        + this.fileSize + "'," + jsString(boItemName) + ","
                        + jsString(boId) + "," + jsString(groupValue) + "," + jsString(fid) + ","
                        + jsString(repositoryName)) + ")"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This runs after a successful reply whether or not the parse succeeded.
        this.activity.isSave = false;
    }

    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }
}
