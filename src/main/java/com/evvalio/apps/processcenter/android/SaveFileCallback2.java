package com.evvalio.apps.processcenter.android;

import android.app.Activity;

import com.evvalio.apps.processcenter.android.upload.UploadConstants;
import com.evvalio.apps.processcenter.android.util.RequestProgressCallback;
import com.evvalio.byod.portal.http.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

class SaveFileCallback2 extends RequestProgressCallback {

    final FormActivity activity;

    SaveFileCallback2(FormActivity activity1, Activity activity, String s)
    {
        super(activity, s);
        this.activity = activity1;
    }

    @Override
    public void onError(HttpException httpexception)
    {
        super.onError(httpexception);
        UploadConstants.clearState();
    }

    @Override
    public void onSuccess(String s)
    {
        super.onSuccess(s);
        if (activity.editJson != null) {
            try
            {
                JSONObject jsonObject = new JSONObject(s);
                long l1 = 0;
                String s2 = "";
                if (jsonObject.has("files")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("files");
                    s2 = jsonObject1.getString("name");
                    l1 = jsonObject1.getLong("size");
                }

                String s1 = activity.editJson.getString("boItemName");
                String s2_1 = activity.editJson.getString("boId");
                String s3 = activity.editJson.getString("groupValue");
                String s4 = activity.editJson.getString("fileValue");
                String s5 = activity.editJson.getString("repositoryName");
                activity.mWebView.loadUrl((new StringBuilder("javascript:saveFile('")).append(jsString(s2)).append("','").append(l1).append("','").append(jsString(s1)).append("','").append(jsString(s2_1)).append("','").append(jsString(s3)).append("','").append(jsString(s4)).append("','").append(jsString(s5)).append("')").toString());
                UploadConstants.clearState();
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        activity.isSave = false;
    }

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
