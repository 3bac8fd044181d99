/*
 * Marks locally stored messages as read, clears their notifications, and reports them to the
 * server, all on a background thread. Results are reported to an optional HttpCallBack. Failures
 * that carry a network cause become an AslpError with code 7008 and a localized message chosen
 * from connectivity and the exception. Server failures are passed through unchanged. A success
 * body is parsed as JSON and reduced to its "data" object. With the one-argument constructor the
 * runnable stays null, so only subclasses that override the hooks see results. onFinish is an
 * empty hook run after onError and onFailer but not after onSuccess.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;

import com.evvalio.byod.portal.modellib.R;
import com.evvalio.byod.portal.modellib.http.aslp.AslpCallBack;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.util.NetWorkUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class BackGroundAslpCallBack implements AslpCallBack {
    /**
     * Used both for the connectivity checks and to look up the localized message strings.
     */
    private Context context;
    /**
     * Receiver of every forwarded result; null unless the two-argument constructor is used, so
     * each forwarding step checks it first.
     */
    private HttpCallBack runnable;

    public BackGroundAslpCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    public void onFinish() {

    }

    @Override
    public void onError(AslpError error) {
        Throwable throwable = error.getCause();
        // Connectivity is checked before the cause, so with neither mobile data nor Wi-Fi
        // connected the generic network message wins whatever the exception was.
        if (!NetWorkUtils.checkPhoneConnection(context) && !NetWorkUtils.checkWifiConnection(context)) {
            if (runnable != null) {
                this.runnable.onError(new AslpError(7008, context.getString(R.string.msg_network_fail)));
            }
        } else if (throwable != null) {
            // Matching uses the exact runtime class name, so a subclass does not reach its
            // parent's branch; an SSL handshake exception, for example, is an IOException but
            // falls through to the final else and gets the URL message.
            String name = throwable.getClass().getName();

            // The message text separates an unverified host name from other plain I/O failures.
            if (name.equals("java.io.IOException")) {
                // An IOException with no message gets the generic network message.
                if (throwable.getMessage() != null && throwable.getMessage().contains("was not verified")) {
                    if (runnable != null) {
                        runnable.onError(new AslpError(7008, context.getString(R.string.msg_exception_host)));
                    }
                } else {
                    if (runnable != null) {
                        runnable.onError(new AslpError(7008, context.getString(R.string.msg_network_fail)));
                    }
                }
            } else if (name.equals("java.net.ConnectException")) {
                if (throwable.getMessage() != null && throwable.getMessage().contains("Connection refused")) {
                    if (runnable != null) {
                        runnable.onError(new AslpError(7008, context.getString(R.string.msg_exception_reconnect)));
                    }
                } else if (throwable.getMessage() != null && throwable.getMessage().contains("connect failed")) {
                    // A "connect failed" cause is split again on NetWorkUtils.isNet, choosing
                    // between two different network-failure strings.
                    if (!NetWorkUtils.isNet(context)) {
                        if (runnable != null) {
                            runnable.onError(new AslpError(7008, context.getString(R.string.msg_network_fail1)));
                        }
                    } else {
                        if (runnable != null) {
                            runnable.onError(new AslpError(7008, context.getString(R.string.msg_network_fail)));
                        }
                    }
                } else if (throwable.getMessage() != null && throwable.getMessage().contains("Connection timed out")) {
                    if (runnable != null) {
                        runnable.onError(new AslpError(7008, context.getString(R.string.msg_exception_connecttimeout)));
                    }
                } else {
                    if (runnable != null) {
                        runnable.onError(new AslpError(7008, context.getString(R.string.msg_network_fail)));
                    }
                }
            } else if (name.equals("java.net.UnknownHostException")) {
                if (runnable != null) {
                    runnable.onError(new AslpError(7008, context.getString(R.string.msg_exception_unknownhost)));
                }
            } else if (name.equals("java.net.SocketTimeoutException")) {
                if (runnable != null) {
                    runnable.onError(new AslpError(7008, context.getString(R.string.msg_exception_connecttimeout)));
                }
            } else if (name.contains("java.net.MalformedURLException") && name.contains("java.io.FileNotFoundException")) {
                if (runnable != null) {
                    runnable.onError(new AslpError(7008, context.getString(R.string.msg_exception_url)));
                }
            } else {
                if (runnable != null) {
                    runnable.onError(new AslpError(7008, context.getString(R.string.msg_exception_url)));
                }
            }
        } else {
            // Without a cause the original error, with its own code and message, is passed on
            // unchanged.
            if (runnable != null) {
                runnable.onError(error);
            }
        }
        // Runs after every error path, including those where runnable was null and nothing was
        // forwarded.
        onFinish();
    }

    @Override
    public void onFailer(int code, String result) {
        if (runnable != null) {
            runnable.onFailer(code, result);
        }
        onFinish();
    }

    @Override
    public void onSuccess(String jsonStr) {
        // A null body, or one without a "data" key, yields an empty JSONObject: {"code":0}
        // forwards {}, while {"data":{"id":3}} forwards {"id":3}.
        JSONObject jsonObject = null;
        if (jsonStr != null) {
            jsonObject = JSON.parseObject(jsonStr);
        }
        if (jsonObject != null && jsonObject.containsKey("data"))
            onSuccess(jsonObject.getJSONObject("data"));
        else
            onSuccess(new JSONObject());
    }

    /**
     * Use this form when results should reach an HttpCallBack; the other constructor leaves
     * runnable null.
     */
    public BackGroundAslpCallBack(Context context, HttpCallBack runnable) {
        this.context = context;
        this.runnable = runnable;
    }

    /**
     * Override point for subclasses that need the parsed data; by default it only forwards to
     * runnable when one is set.
     */
    protected void onSuccess(JSONObject body) {
        if (runnable != null) {
            runnable.onSuccess(body);
        }
    }
}
