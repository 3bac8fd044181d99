/*
 * Handles one request's outcome in the background with no progress UI. A raw success string is
 * parsed and its "data" object is sent through the onSuccess(JSONObject) hook, and failures and
 * errors become short toasts. An optional HttpCallBack is also told, but it receives failures only
 * if it is an HttpWithErrorCallBack. Every outcome ends with the onFinish hook, which subclasses
 * can override for clean-up.
 */
package com.evvalio.byod.portal.modelkit.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpError;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 后台请求回调(不显示进度): 失败和异常以 Toast 提示, 成功时把 "data" 交给 onSuccess(JSONObject)。
 */
public class BackGroundAslpCallBack implements AslpCallBack {
    private Context context;
    /**
     * Null when built with the context-only constructor; results then reach only subclass
     * overrides of the hook.
     */
    private HttpCallBack back;

    public BackGroundAslpCallBack(Context context) {
        this.context = context;
    }

    public BackGroundAslpCallBack(Context context, HttpCallBack back) {
        this.context = context;
        this.back = back;
    }

    @Override
    public void onStart() {
    }

    public void onFinish() {
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = result == null ? null : JSON.parseObject(result);
        // A null result, a missing "data" key or a null value all end up as an empty JSONObject,
        // so the hook never gets null; e.g. {"result":"ok"} yields {}.
        JSONObject data = json != null && json.containsKey("data") ? json.getJSONObject("data") : null;
        onSuccess(data != null ? data : new JSONObject());
        onFinish();
    }

    protected void onSuccess(JSONObject data) {
        if (back != null) {
            back.onSuccess(data);
        }
    }

    @Override
    public void onFailer(int errorCode, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        if (back instanceof HttpWithErrorCallBack) {
            ((HttpWithErrorCallBack) back).onFailer(errorCode, msg);
        }
        onFinish();
    }

    @Override
    public void onError(AslpError error) {
        if (context != null) {
            // A cause means the request threw, so a fixed network-failure text is shown instead of
            // the raw exception message.
            String msg = error.getCause() != null ? context.getString(R.string.msg_network_fail) : error.getErrorMsg();
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
        if (back instanceof HttpWithErrorCallBack) {
            ((HttpWithErrorCallBack) back).onError(error);
        }
        onFinish();
    }
}
