/*
 * Implements AslpCallBack for requests that show no progress UI, reporting problems only as toasts
 * through the application instance. onError picks a string resource from the cause's exact class
 * name and message phrases, and onFailer shows the server message as given. onCancelled, onError
 * and onFailer each end by calling onFinish, an empty hook for subclasses; onStart, onSuccess and
 * progress updates do nothing here.
 */
package com.evvalio.apps.notepad.android.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.notepad.android.R;
import com.evvalio.apps.notepad.android.util.ToastUtil;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.byod.portal.modelkit.application.MyApplication;

public class BackGroundAslpCallBack implements AslpCallBack {

    /**
     * The context is not stored; every toast uses MyApplication.getInstance(), so no Activity
     * needs to stay alive.
     */
    public BackGroundAslpCallBack(Context context) {
    }

    @Override
    public void onCancelled() {
        // Routing cancel to onFinish lets a subclass put its cleanup in one place for cancel,
        // error and failure.
        onFinish();
    }

    @Override
    public void onUpdateLoadProgressChanged(int progress) {

    }

    @Override
    public void onStart() {

    }

    /**
     * Left empty for subclasses; note that success does not call onFinish.
     */
    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError(AslpError error) {

        Throwable e = error.getCause();
        if (e != null) {

            // Matching is on the exact class name, so a subclass such as FileNotFoundException
            // misses the IOException branch and falls to the final else, showing the AslpError's
            // own message.
            String errtitle = e.getClass().getName();

            if (errtitle.equals("java.io.IOException")) {
                // The message text is matched by substring; a cause whose message is null matches
                // no phrase and gets the generic toast.
                if (String.valueOf(e.getMessage()).contains("was not verified")) {
                    Toast.makeText(MyApplication.getInstance(),
                            MyApplication.getInstance()
                                    .getString(R.string.msg_exception_host),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApplication.getInstance(),
                            MyApplication.getInstance()
                                    .getString(R.string.msg_network_fail),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (errtitle.equals("java.net.ConnectException")) {
                // Phrases are tried in order and the first found wins: a message such as "connect
                // failed: Connection refused" contains both and gets the reconnect text.
                if (String.valueOf(e.getMessage()).contains("Connection refused")) {
                    Toast.makeText(MyApplication.getInstance(),
                            MyApplication.getInstance().getString(
                                    R.string.msg_exception_reconnect),
                            Toast.LENGTH_SHORT).show();
                } else if (String.valueOf(e.getMessage()).contains("connect failed")) {
                    Toast.makeText(MyApplication.getInstance(),
                            MyApplication.getInstance().getString(
                                    R.string.msg_exception_failconnect),
                            Toast.LENGTH_SHORT).show();
                } else if (String.valueOf(e.getMessage()).contains("Connection timed out")) {
                    Toast.makeText(
                            MyApplication.getInstance(),
                            MyApplication.getInstance().getString(
                                    R.string.msg_exception_connecttimeout),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApplication.getInstance(),
                            MyApplication.getInstance()
                                    .getString(R.string.msg_network_fail),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (errtitle.equals("java.net.UnknownHostException")) {
                Toast.makeText(
                        MyApplication.getInstance(),
                        MyApplication.getInstance().getString(
                                R.string.msg_exception_unknownhost),
                        Toast.LENGTH_SHORT).show();
            } else if (errtitle.equals("java.net.SocketTimeoutException")) {
                // A SocketTimeoutException shares its text with a ConnectException whose message
                // says "Connection timed out".
                Toast.makeText(MyApplication.getInstance(),
                        MyApplication.getInstance().getString(
                                R.string.msg_exception_connecttimeout),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MyApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(MyApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Runs after the toast on every branch, including a null cause.
        onFinish();
    }

    @Override
    public void onFailer(int errorCode, String message) {

        // A null or empty message skips the log and the toast, but onFinish still runs below.
        if (!TextUtils.isEmpty(message)) {
            System.out.println(message);
            ToastUtil.showToast(MyApplication.getInstance(), message);
        }
        onFinish();
    }

    /**
     * Empty hook; overriding it is the way to react to cancel, error or failure.
     */
    public void onFinish() {

    }
}
