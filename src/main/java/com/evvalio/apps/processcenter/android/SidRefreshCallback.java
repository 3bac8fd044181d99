/*
 * Handles a session refresh for the form web page. It puts the reply's data.sid into the sid query
 * parameter of activity.url, and into a sid field inside a JSON params parameter. It then stores
 * the URL as lastUrl, syncs cookies and reloads the page. Other callback events do nothing.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;

import org.json.JSONException;
import org.json.JSONObject;

class SidRefreshCallback implements AslpCallBack {
    final FormActivity activity;

    SidRefreshCallback(FormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonData = jsonObject.getJSONObject("data");
            // A missing sid leaves this empty, and an empty sid or url ends the method with no
            // change.
            String sid = "";
            try {
                sid = jsonData.getString("sid");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(sid)) {
                return;
            }
            if (TextUtils.isEmpty(activity.url)) {
                return;
            }
            // Takes everything after the first "?"; with no "?", indexOf gives -1, so the whole
            // url is scanned.
            String parString = activity.url.substring(activity.url.indexOf("?") + 1, activity.url.length());

            String[] paramsArrays = parString.split("&");
            String oldParams = null;
            String oldSid = null;
            for (String item : paramsArrays) {
                // Checked before params=, so a part containing both counts as the sid, and a later
                // match overwrites an earlier one. For example, ?sid=a&cmd=X&params={"sid":"a"}
                // gives oldSid sid=a and oldParams params={"sid":"a"}.
                if (item.contains("sid=")) {
                    oldSid = item;
                } else if (item.contains("params=")) {
                    oldParams = item;
                }
            }
            String newSid = "sid=" + sid;

            if (oldParams != null) {

                try {
                    String paramsJson = oldParams.replace("params=", "");
                    JSONObject paramsObject = new JSONObject(paramsJson);
                    // Only an existing sid key is replaced, e.g. params={"sid":"a"} becomes
                    // params={"sid":"b"}; a value that is not JSON text is left unchanged.
                    if (paramsObject.has("sid")) {
                        paramsObject.put("sid", sid);
                    }
                    activity. url = activity.url.replace(oldParams, "params=" + paramsObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            // The page reloads only when the url had a sid parameter; a change to params alone is
            // written to url without a reload.
            if (!TextUtils.isEmpty(oldSid)) {

                activity.url = activity.url.replace(oldSid, newSid);
                activity.lastUrl = activity.url;
                activity.syncCookies();
                activity.loadUrl(activity.url);


            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onError(AslpError aslpError) {
    }

    @Override
    public void onFailer(int errorCode, String msg) {
    }

    @Override
    public void onUpdateLoadProgressChanged(int progress) {

    }

    @Override
    public void onCancelled() {

    }
}
