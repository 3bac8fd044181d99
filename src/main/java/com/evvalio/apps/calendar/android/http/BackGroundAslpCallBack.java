/*
 * Reports the outcome of a background request to the user with short toasts and shows no progress
 * UI. onError picks a localized message from the failure's cause, and onFailer shows the server's
 * message. onError, onFailer and onCancelled then call the empty onFinish hook so subclasses can
 * react to the end of a request; onStart, onSuccess and the progress callback do nothing here.
 */
package com.evvalio.apps.calendar.android.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.util.ToastUtil;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;

public class BackGroundAslpCallBack implements AslpCallBack {
	/**
	 * Every toast and string resource lookup in onError and onFailer goes through this Context.
	 */
	Context mContext;

    public BackGroundAslpCallBack(Context context) {
        this.mContext = context;
    }

    @Override
    public void onStart() {

    }

    public void onFinish() {

    }

    @Override
    public void onCancelled() {
        onFinish();
    }

    @Override
    public void onError(AslpError error) {
        if (error != null) {
            Throwable c = error.getCause();
            if (c != null) {
                // Matches the exact runtime class name rather than using instanceof, so a subclass
                // of these exceptions falls to the final else and shows the raw error message;
                // SocketTimeoutException gets its own branch even though it extends IOException.
                String e = c.getClass().getName();
                if (e.equals("java.io.IOException")) {
                    String errorMessage = c.getMessage() != null ? c.getMessage() : "";
                    // A cause with a null message is treated as empty and gets the generic network
                    // message.
                    if (errorMessage.contains("was not verified")) {
                        Toast.makeText(mContext, mContext.getString(R.string.msg_exception_host), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
                    }
                } else if (e.equals("java.net.ConnectException")) {
                    String errorMessage = c.getMessage() != null ? c.getMessage() : "";
                    // Checks run in order and are case-sensitive; e.g. "connect failed:
                    // ECONNREFUSED" has no "Connection refused" substring, so it yields
                    // msg_exception_failconnect.
                    if (errorMessage.contains("Connection refused")) {
                        Toast.makeText(mContext, mContext.getString(R.string.msg_exception_reconnect), Toast.LENGTH_SHORT).show();
                    } else if (errorMessage.contains("connect failed")) {
                        Toast.makeText(mContext, mContext.getString(R.string.msg_exception_failconnect), Toast.LENGTH_SHORT).show();
                    } else if (errorMessage.contains("Connection timed out")) {
                        Toast.makeText(mContext, mContext.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
                    }
                } else if (e.equals("java.net.UnknownHostException")) {
                    Toast.makeText(mContext, mContext.getString(R.string.msg_exception_unknownhost), Toast.LENGTH_SHORT).show();
                } else if (e.equals("java.net.SocketTimeoutException")) {
                    Toast.makeText(mContext, mContext.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                } else {
                    // Any other cause shows the AslpError's own message, or no toast when that
                    // message is null or empty.
                    if (!TextUtils.isEmpty(error.getMessage()))
                        Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!TextUtils.isEmpty(error.getMessage()))
                    Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        onFinish();
    }

    @Override
    public void onFailer(int code, String message) {
        // A null or empty message shows no toast, but onFinish still runs.
        if (!TextUtils.isEmpty(message))
            ToastUtil.showToast(mContext, message);
        onFinish();
    }

    @Override
    public void onSuccess(String t) {

    }

    @Override
    public void onUpdateLoadProgressChanged(int alreadyReceive) {

    }

}
