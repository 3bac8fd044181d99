/*
 * After a file upload succeeds, tells the web form about it and tidies up. When editJson is set,
 * it reads files.name from the reply and five fields from editJson. It then calls the page's
 * saveFile function with them and fileSize, and deletes the local file. isSave is reset to false
 * afterwards.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;

import com.evvalio.apps.processcenter.android.util.RequestProgressCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class SaveFileCallback extends RequestProgressCallback {
    final FormActivity activity;
    final long fileSize;
    final File file;

    SaveFileCallback(FormActivity activity, Activity context, String message, long fileSize, File file) {
        super(context, message);
        this.activity = activity;
        this.fileSize = fileSize;
        this.file = file;

    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        if(activity.editJson != null) {
            try {
                // Stays empty when the reply has no files object, and saveFile is still called
                // with "".
                String name = "";
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("files")) {
                    JSONObject file = jsonObject.getJSONObject("files");
                    name = file.getString("name");
                }
                // All five keys must be present; a missing key throws, so no script runs and the
                // local file is kept.
                String boItemName = activity.editJson.getString("boItemName");
                String boId = activity.editJson.getString("boId");
                String groupValue = activity.editJson.getString("groupValue");
                String fileValue = activity.editJson.getString("fileValue");
                String repositoryName = activity.editJson.getString("repositoryName");
                // String arguments are JSON-quoted so quotes cannot break the script, e.g. a'b
                // becomes "a'b". fileSize goes as a single-quoted string.
                // '%' is escaped because javascript: URLs are percent-decoded before they run.
                String script = "saveFile(" + JSONObject.quote(name) + ",'" + fileSize + "'," + JSONObject.quote(boItemName) + "," + JSONObject.quote(boId) + "," + JSONObject.quote(groupValue) + "," + JSONObject.quote(fileValue) + "," + JSONObject.quote(repositoryName) + ")";
                activity.mWebView.loadUrl("javascript:" + script.replace("%", "%25"));
                // The local copy is removed only after the script is sent, and only if it still
                // exists.
                if (this.file.exists()) {
                    this.file.delete();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reset on every success, including when editJson is null or parsing failed.
        activity.isSave = false;
    }
}
