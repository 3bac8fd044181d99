/*
 * Reports request outcomes to the user as short toasts instead of forwarding them. Network errors
 * are mapped to localized messages from connectivity and the exception's class name and message.
 * Server failures show the server's result text, and an error without a cause shows its own
 * message. It implements the AslpCallBack from the tools package, which adds cancellation and
 * upload-progress hooks; success and progress are ignored. onFinish is an empty hook called after
 * cancellation, error and failure, so a subclass can put its cleanup in one place.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.widget.Toast;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.byod.portal.modellib.R;
import com.evvalio.byod.portal.util.NetWorkUtils;

public class BackGroundAslpCallBack1 implements AslpCallBack {
    private Context context;

    public BackGroundAslpCallBack1(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    public void onFinish() {

    }

    @Override
    public void onCancelled() {
        // Cancellation shows nothing but still runs the finish hook, like the error and failure
        // paths.
        onFinish();
    }

    @Override
    public void onError(AslpError error) {
        Throwable throwable = error.getCause();
        // With neither mobile data nor Wi-Fi connected, the generic network toast is shown
        // regardless of the cause.
        if (!NetWorkUtils.checkPhoneConnection(context) && !NetWorkUtils.checkWifiConnection(context)) {
            Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
        } else if (throwable != null) {
            // Branches compare the exact class name, so subclasses of the listed exceptions end in
            // the final else and show the URL message.
            String name = throwable.getClass().getName();

            if (name.equals("java.io.IOException")) {
                if (throwable.getMessage() != null && throwable.getMessage().contains("was not verified")) {
                    Toast.makeText(context, context.getString(R.string.msg_exception_host), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
                }
            } else if (name.equals("java.net.ConnectException")) {
                // getMessage() may be null; such a cause gets the generic network message.
                if (throwable.getMessage() != null && throwable.getMessage().contains("Connection refused")) {
                    Toast.makeText(context, context.getString(R.string.msg_exception_reconnect), Toast.LENGTH_SHORT).show();
                } else if (throwable.getMessage() != null && throwable.getMessage().contains("connect failed")) {
                    // NetWorkUtils.isNet decides which of the two network-failure strings a
                    // "connect failed" cause shows.
                    if (!NetWorkUtils.isNet(context)) {
                        Toast.makeText(context, context.getString(R.string.msg_network_fail1), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
                    }
                } else if (throwable.getMessage() != null && throwable.getMessage().contains("Connection timed out")) {
                    Toast.makeText(context, context.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
                }
            } else if (name.equals("java.net.UnknownHostException")) {
                Toast.makeText(context, context.getString(R.string.msg_exception_unknownhost), Toast.LENGTH_SHORT).show();
            } else if (name.equals("java.net.SocketTimeoutException")) {
                Toast.makeText(context, context.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();

            } else if (name.contains("java.net.MalformedURLException") && name.contains("java.io.FileNotFoundException")) {
                Toast.makeText(context, R.string.msg_exception_url, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.msg_exception_url, Toast.LENGTH_SHORT).show();

            }
        } else {
            // With no cause, the error's own message text is what the user sees.
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        onFinish();
    }

    @Override
    public void onUpdateLoadProgressChanged(int progress) {

    }

    /**
     * Successful responses are ignored here; a subclass that needs the body overrides this method.
     */
    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onFailer(int code, String result) {
        // The server's result string is shown verbatim, then the finish hook runs.
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        onFinish();
    }
}
