/*
 * Extends the background callback with its own error toast. onError first runs the base handling,
 * which shows a toast and calls onFinish, and then walks the same cause-to-message mapping a
 * second time using the application instance. onFailer only delegates, so failures behave as in
 * the base class.
 */
package com.evvalio.apps.notepad.android.http;

import android.content.Context;
import android.widget.Toast;

import com.evvalio.apps.notepad.android.R;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.byod.portal.modelkit.application.MyApplication;

public class BackGroundAslpCallBackShowMSG extends BackGroundAslpCallBack {

    /**
     * The context goes to the base constructor, which does not keep it.
     */
    public BackGroundAslpCallBackShowMSG(Context context) {
        super(context);
    }

    @Override
    public void onError(AslpError error) {
        // Order matters: the base toast and its onFinish call happen before any line below.
        super.onError(error);
        Throwable e = error.getCause();
        if (e != null) {

            // Same exact class-name matching as the base, so subclasses of these exceptions reach
            // the final else.
            String errtitle = e.getClass().getName();

            if (errtitle.equals("java.io.IOException")) {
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
                // The first phrase that matches wins; a null message matches none and falls to the
                // generic network-failure text.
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
                // Socket timeouts share the connect-timeout text with the "Connection timed out"
                // case above.
                Toast.makeText(MyApplication.getInstance(),
                        MyApplication.getInstance().getString(
                                R.string.msg_exception_connecttimeout),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Unlisted exception classes show the AslpError message rather than a resource
                // string.
                Toast.makeText(MyApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(MyApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailer(int errorCode, String message) {
        // Keeps the base behaviour: log and toast a non-empty message, then onFinish.
        super.onFailer(errorCode,message);
    }
}
