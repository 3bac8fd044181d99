/*
 * Runs one portal request on a background thread and sorts the outcome into the callback. onStart
 * runs before the request, and onPostExecute then calls one of onError, onSuccess or onFailer on
 * the main thread.
 */
package com.evvalio.byod.portal.modellib.http.aslp;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门户ASLP异步请求: execute(url), "?" 之后的部分作为请求体 POST。
 * result=ok 回调 onSuccess, 其他回调 onFailer(errorCode, msg), 异常回调 onError。
 */
public class AslpAsyncTask extends AsyncTask<String, Integer, AslpResponse> {

    protected AslpCallBack callBack;
    private String url;

    public AslpAsyncTask(AslpCallBack callBack) {
        this.callBack = callBack;
    }

    public AslpCallBack getCallBack() {
        return callBack;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callBack != null) {
            callBack.onStart();
        }
    }

    @Override
    protected AslpResponse doInBackground(String... params) {
        // Kept so getUrl can tell which request a callback belongs to; it is null until
        // doInBackground starts.
        url = params[0];
        return AslpResponse.of(SyncHttpRequest.syncRequest(url));
    }

    @Override
    protected void onPostExecute(AslpResponse response) {
        if (callBack == null) {
            return;
        }
        // A transport exception is checked first, then a non-200 status, which is reported as
        // AslpError with that status as its code; only a 200 body is parsed.
        if (response.getException() != null) {
            callBack.onError(response.getException());
        } else if (response.getResponseCode() != 200) {
            callBack.onError(new AslpError(response.getResponseCode()));
        } else {
            try {
                JSONObject js = new JSONObject(response.getResult());
                if ("ok".equals(js.opt("result"))) {
                    callBack.onSuccess(response.getResult());
                } else {
                    // A body such as {"result":"fail","errorCode":12} gives onFailer(12, null); a
                    // missing errorCode becomes -1.
                    callBack.onFailer(js.optInt("errorCode", -1), js.optString("msg", null));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A 200 body that is not a JSON object is reported as error 7001.
                callBack.onError(new AslpError(7001));
            }
        }
    }
}
