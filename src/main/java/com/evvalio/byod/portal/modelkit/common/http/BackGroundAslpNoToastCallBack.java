/*
 * Passes a request's outcome straight to an HttpWithErrorCallBack, with no UI. Success is reduced
 * to the response's "data" object, or to an empty object when it is absent or the result is null.
 * Failures and errors are forwarded unchanged. There is no onFinish or subclass hook, and a null
 * listener turns every outcome into a no-op.
 */
package com.evvalio.byod.portal.modelkit.common.http;

import android.content.Context;

import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpError;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 后台请求回调, 不提示: 成功时把 "data" 交给监听, 失败和异常原样转给监听。
 */
public class BackGroundAslpNoToastCallBack implements AslpCallBack {
    private Context context;
    private HttpWithErrorCallBack back;

    public BackGroundAslpNoToastCallBack(Context context, HttpWithErrorCallBack back) {
        this.context = context;
        this.back = back;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = result == null ? null : JSON.parseObject(result);
        JSONObject data = json != null && json.containsKey("data") ? json.getJSONObject("data") : null;
        if (back != null) {
            back.onSuccess(data != null ? data : new JSONObject());
        }
    }

    @Override
    public void onFailer(int errorCode, String msg) {
        if (back != null) {
            back.onFailer(errorCode, msg);
        }
    }

    @Override
    public void onError(AslpError error) {
        if (back != null) {
            back.onError(error);
        }
    }
}
