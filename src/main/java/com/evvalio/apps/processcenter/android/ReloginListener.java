/*
 * Handles the reply to a re-login request. It takes the new sid from the reply's data object and
 * writes it into the activity's url: the sid= query item is replaced, and a "sid" key inside the
 * JSON params= item is updated as well. It then syncs cookies and reloads the page.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 重新登录监听
 */
class ReloginListener implements AslpCallBack {
    final FormOtherActivity activity;

    ReloginListener(FormOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A reply without a data object ends in the outer catch and changes nothing.
            JSONObject jsonData = json.getJSONObject("data");

            String sid = "";
            // A missing sid is caught here and leaves sid empty, which skips the rewrite below.
            try {
                sid = jsonData.getString("sid");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(this.activity.url)) {
                String sid_ = "";
                String params = "";
                // If the url has no "?", indexOf returns -1 and the whole url is treated as the
                // query string.
                String p = this.activity.url.substring(this.activity.url.indexOf("?") + 1, this.activity.url.length());
                // For "form?sid=a&params={\"sid\":\"a\"}", the two items are "sid=a" and
                // "params={\"sid\":\"a\"}".
                String[] pArr = p.split("&");
                if (pArr != null && pArr.length > 0) {
                    for (String str : pArr) {
                        if (str.contains("sid=")) {
                            sid_ = str;
                        } else if (str.contains("params=")) {
                            params = str;
                        }
                    }
                }

                // p is reused here to hold the replacement item, such as "sid=b".
                p = "sid=" + sid;
                if (!TextUtils.isEmpty(params)) {
                    try {
                        String par = params.replace("params=", "");
                        JSONObject pmJson = new JSONObject(par);
                        // The key is only overwritten when it exists. It is never added.
                        if (pmJson.has("sid")) {
                            pmJson.put("sid", sid);
                        }
                        par = "params=" + pmJson.toString();
                        // The params item is rewritten even if no sid= item is found later, but in
                        // that case the page is not reloaded.
                        this.activity.url = this.activity.url.replace(params, par);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (!TextUtils.isEmpty(sid_)) {
                    // String.replace changes every occurrence of the old sid item text in the url.
                    this.activity.url = this.activity.url.replace(sid_, p);
                    // lastUrl is set to the rewritten url before the reload.
                    this.activity.lastUrl = this.activity.url;
                    this.activity.syncCookies();
                    this.activity.loadUrl(this.activity.url);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailer(int code, String msg) {

    }

    @Override
    public void onError(AslpError error) {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onUpdateLoadProgressChanged(int progress) {

    }
}
