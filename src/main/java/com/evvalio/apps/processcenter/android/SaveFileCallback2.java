/*
 * Finishes a file upload for FormActivity by reporting the stored file to the form page. The
 * file's name and size are taken from the server response, and the target fields come from the
 * activity's editJson. The page's saveFile function is then called through the WebView. Both error
 * and success paths reset UploadConstants state, and success also clears the activity's isSave
 * flag.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;

import com.evvalio.apps.processcenter.android.upload.UploadConstants;
import com.evvalio.apps.processcenter.android.util.RequestProgressCallback;
import com.evvalio.byod.portal.http.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

class SaveFileCallback2 extends RequestProgressCallback {

    final FormActivity activity;

    SaveFileCallback2(FormActivity formActivity, Activity activity, String message)
    {
        super(activity, message);
        this.activity = formActivity;
    }

    /**
     * After an HTTP error the upload state is cleared, but isSave is left unchanged.
     */
    @Override
    public void onError(HttpException httpexception)
    {
        super.onError(httpexception);
        UploadConstants.clearState();
    }

    @Override
    public void onSuccess(String response)
    {
        super.onSuccess(response);
        // When editJson is null no page call is made; only isSave is reset.
        if (activity.editJson != null) {
            try
            {
                JSONObject jsonObject = new JSONObject(response);
                long fileSize = 0;
                String fileName = "";
                // Without a files object the page still receives an empty name and size 0.
                if (jsonObject.has("files")) {
                    JSONObject files = jsonObject.getJSONObject("files");
                    fileName = files.getString("name");
                    fileSize = files.getLong("size");
                }

                String boItemName = activity.editJson.getString("boItemName");
                String boId = activity.editJson.getString("boId");
                String groupValue = activity.editJson.getString("groupValue");
                String fileValue = activity.editJson.getString("fileValue");
                String repositoryName = activity.editJson.getString("repositoryName");
                // Example: a response of {"files":{"name":"a.pdf","size":2048}} loads
                // javascript:saveFile('a.pdf','2048',...) with the five editJson fields escaped
                // after it.
                activity.mWebView.loadUrl((new StringBuilder("javascript:saveFile('")).append(jsString(fileName)).append("','").append(fileSize).append("','").append(jsString(boItemName)).append("','").append(jsString(boId)).append("','").append(jsString(groupValue)).append("','").append(jsString(fileValue)).append("','").append(jsString(repositoryName)).append("')").toString());
                // The upload state is cleared only after the page call is issued; a JSONException
                // from any missing key skips both the call and the clearing.
                UploadConstants.clearState();
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        // This runs on every success, even when parsing failed above.
        activity.isSave = false;
    }

    /**
     * Escapes a value for a single-quoted JavaScript string literal. Backslashes and quotes gain a
     * backslash, line breaks and U+2028 and U+2029 become escapes, and <, > and % become
     * hexadecimal unicode escapes. A null value becomes the text null.
     */
    private static String jsString(Object value)
    {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '%': sb.append("\\u0025"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
