/*
 * Adapts HTTP request events to a loading dialog and toasts. onStart shows the dialog when a
 * message is given and the activity is not finishing, and onSuccess and onFailer close it. onError
 * closes it and then maps the error's cause to a string resource, comparing exact class names, so
 * subclasses of a listed type do not match that type's branch.
 */
package com.evvalio.apps.processcenter.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.StringIds;
import com.evvalio.apps.processcenter.android.widget.LoadingDialog2;
import com.evvalio.byod.portal.http.HttpException;
import com.evvalio.byod.portal.http.HttpResponseListener;

public class RequestProgressCallback implements HttpResponseListener {

    /**
     * Always an Activity here, since the only constructor takes one, and onStart relies on that
     * cast.
     */
    private Context context;

    /**
     * Stays null when onStart shows no dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * When null, both showing and dismissing the dialog are disabled.
     */
    private String message;

    public RequestProgressCallback(Activity activity, String message) {
        this.context = activity;
        this.message = message;
    }

    @Override
    public void onStart() {
        if (message != null) {
            if (!((Activity) context).isFinishing()) {
                progressDialog = LoadingDialog2.show(context, message, true);
            }
        }
    }

    /**
     * onError方法，回调时dismiss掉进度条，并给出信息提示
     */
    @Override
    public void onError(HttpException error) {
        dismissDialog();
        Throwable cause = error.getCause();
        if (cause != null) {
            String class_name = cause.getClass().getName();
            // Example: an IOException with "was not verified" in its message shows
            // msg_exception_host, and other IOExceptions show msg_network_fail.
            if (class_name.equals("java.io.IOException")) {
                if (cause.getMessage() != null && cause.getMessage().contains("was not verified")) {
                    Toast.makeText(context, context.getString(StringIds.msg_exception_host), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(StringIds.msg_network_fail), Toast.LENGTH_SHORT).show();
                }
            } else if (class_name.equals("java.net.ConnectException")) {
                // The phrases are tried in order; a null message, or one with none of them, falls
                // back to msg_network_fail.
                if (cause.getMessage() != null && cause.getMessage().contains("Connection refused")) {
                    Toast.makeText(context, context.getString(StringIds.msg_exception_reconnect), Toast.LENGTH_SHORT).show();
                } else if (cause.getMessage() != null && cause.getMessage().contains("connect failed")) {
                    Toast.makeText(context, context.getString(StringIds.msg_exception_failconnect), Toast.LENGTH_SHORT).show();
                } else if (cause.getMessage() != null && cause.getMessage().contains("Connection timed out")) {
                    Toast.makeText(context, context.getString(StringIds.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(StringIds.msg_network_fail), Toast.LENGTH_SHORT).show();
                }
            } else if (class_name.equals("java.net.UnknownHostException")) {
                Toast.makeText(context, context.getString(StringIds.msg_exception_unknownhost), Toast.LENGTH_SHORT).show();
            } else if (class_name.equals("java.net.SocketTimeoutException")) {
                Toast.makeText(context, context.getString(StringIds.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
            } else if (class_name.equals("java.net.MalformedURLException")) {
                // A malformed URL cause shows msg_url_fail.
                Toast.makeText(context, context.getString(StringIds.msg_url_fail), Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(class_name)){
                Toast.makeText(context, class_name, Toast.LENGTH_SHORT).show();

            }
        } else {
            // With no cause, the error's own message is shown.
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onSuccess方法，回调时dismiss掉进度条
     */
    @Override
    public void onSuccess(String response) {
        dismissDialog();
    }

    @Override
    public void onFailer(int result, String text) {
        dismissDialog();
        // Only non-empty text produces a toast.
        if (text != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    private void dismissDialog() {
        // Skips when no message was set or no dialog was created, which avoids calling dismiss on
        // null.
        if (message != null && progressDialog != null)
            progressDialog.dismiss();
    }

}
