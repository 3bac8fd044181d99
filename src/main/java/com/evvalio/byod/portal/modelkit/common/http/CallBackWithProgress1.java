/*
 * Progress-dialog callback for the apps.tools callback interface, which adds cancel and progress
 * events. The dialog shown in onStart is dismissed before every outcome, cancellation included.
 * Failures and errors only toast, and there is no listener or failure hook to override.
 */
package com.evvalio.byod.portal.modelkit.common.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.byod.portal.modelkit.R;

/**
 * 带进度框的 ASLP 请求回调(com.evvalio.apps.tools.aslp): 请求期间显示进度框,
 * 成功时把服务器的原始返回交给 onSuccess2, 失败和异常以 Toast 提示。
 */
public abstract class CallBackWithProgress1<T> implements AslpCallBack {
    private final Activity activity;
    private final String message;
    private ProgressDialog dialog;

    public CallBackWithProgress1(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public CallBackWithProgress1(Activity activity, int messageRes) {
        // Reads the resource at construction, so activity must be non-null.
        this(activity, activity.getString(messageRes));
    }

    public abstract void onSuccess2(String result);

    private void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing() && !activity.isFinishing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    public void onStart() {
        if (message != null && !activity.isFinishing()) {
            // With a null message no dialog is made, and dismiss then finds nothing to close.
            dialog = ProgressDialog.show(activity, null, message, true, false);
        }
    }

    @Override
    public void onSuccess(String result) {
        // The dialog is dismissed before onSuccess2 runs, the reverse of CallBackWithProgress,
        // which dismisses after its hooks.
        dismiss();
        onSuccess2(result);
    }

    @Override
    public void onFailer(int errorCode, String msg) {
        dismiss();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(AslpError error) {
        dismiss();
        String msg = error.getCause() != null ? activity.getString(R.string.msg_network_fail) : error.getErrorMsg();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancelled() {
        dismiss();
    }

    @Override
    public void onUpdateLoadProgressChanged(int progress) {
    }
}
