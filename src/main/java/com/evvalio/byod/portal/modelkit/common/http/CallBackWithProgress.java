/*
 * Keeps a modal progress dialog up for one request and routes the outcome. Failure and error
 * dismiss the dialog first and then report through onFail and, if present, an
 * HttpWithErrorCallBack. The dialog field is the only mutable state: onStart creates it and
 * dismissProgressDialog clears it, so onStart must run before an outcome for any dialog to exist.
 */
package com.evvalio.byod.portal.modelkit.common.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpError;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 带进度框的请求回调: 有提示文字且 context 是 Activity 时请求期间显示进度框;
 * 成功时先把 "data" 交给 onSuccess(JSONObject)(请求自己的处理), 再交给 HttpCallBack; 失败和异常以 Toast 提示。
 */
public class CallBackWithProgress implements AslpCallBack {
    private Context context;
    private HttpCallBack back;
    private String message;
    /**
     * Non-null only between onStart and the next dismissal. It is created only when context is an
     * Activity, which is what makes the cast in dismissProgressDialog hold.
     */
    private ProgressDialog dialog;

    public CallBackWithProgress(Context context) {
        this.context = context;
    }

    public CallBackWithProgress(Context context, HttpCallBack back) {
        this.context = context;
        this.back = back;
    }

    public CallBackWithProgress(Context context, HttpCallBack back, String message) {
        this.context = context;
        this.back = back;
        this.message = message;
    }

    public CallBackWithProgress(Context context, HttpCallBack back, int messageRes) {
        // Resolves the text at construction, so context must already be non-null here.
        this(context, back, context.getString(messageRes));
    }

    public CallBackWithProgress(Activity activity, String message) {
        this.context = activity;
        this.message = message;
    }

    @Override
    public void onStart() {
        if (message != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            // The dialog is indeterminate and not cancelable, so the user cannot close it; it
            // stays until an outcome dismisses it.
            dialog = ProgressDialog.show(context, null, message, true, false);
        }
    }

    protected void dismissProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing() && !((Activity) context).isFinishing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so repeated calls do nothing.
            dialog = null;
        }
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = result == null ? null : JSON.parseObject(result);
        JSONObject data = json != null && json.containsKey("data") ? json.getJSONObject("data") : null;
        JSONObject value = data != null ? data : new JSONObject();
        // The same non-null object goes to the hook and then to the listener, so changes the hook
        // makes are visible to the listener. The dialog closes only after both return.
        onSuccess(value);
        if (back != null) {
            back.onSuccess(value);
        }
        dismissProgressDialog();
    }

    /** Work done with the result before the HttpCallBack gets it (requests override it, e.g. to store the session). */
    protected void onSuccess(JSONObject data) {
    }

    @Override
    public void onFailer(int errorCode, String msg) {
        dismissProgressDialog();
        onFail(errorCode, msg);
        if (back instanceof HttpWithErrorCallBack) {
            ((HttpWithErrorCallBack) back).onFailer(errorCode, msg);
        }
    }

    @Override
    public void onError(AslpError error) {
        dismissProgressDialog();
        // A thrown cause becomes the fixed network-failure text. Otherwise the server's message is
        // used, e.g. "error 500" from AslpError(500).
        onFail(error.getErrorCode(), error.getCause() != null ? context.getString(R.string.msg_network_fail) : error.getErrorMsg());
        if (back instanceof HttpWithErrorCallBack) {
            ((HttpWithErrorCallBack) back).onError(error);
        }
    }

    /** 失败(业务失败或异常)的处理, 默认以 Toast 提示信息 */
    protected void onFail(int errorCode, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
