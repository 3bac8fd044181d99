/*
 * Request callback that shows no progress dialog and reports failures as toasts through the
 * application context. The failure, error and cancel paths all end in the onFinish hook, but
 * success does not. Subclasses override onSuccess and onFinish to act on results.
 */
package com.evvalio.apps.taskmgt.android.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.util.ToastUtil;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.byod.portal.modelkit.application.MyApplication;

/**
 * 不显示ProgressDialog
 */
public class BackGroundAslpCallBack implements AslpCallBack {

    /**
     * Nothing is shown when a request begins.
     */
    public void onStart() {

    }

    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onFailer(int i, String s) {
        // An empty message skips the toast, but onFinish still runs.
        if (!TextUtils.isEmpty(s)) {
            ToastUtil.showToast(MyApplication.getInstance(), s);
        }
        onFinish();
    }

    @Override
    public void onError(AslpError e) {
        // A null error shows nothing and still reaches onFinish.
        if (e != null) {

            Throwable throwable = e.getCause();
            if (throwable != null) {
                // The exact class name is compared, so a subclass such as SSLException, which
                // extends IOException, has a different name and falls to the generic branch.
                String exptionName = throwable.getClass().getName();

                if (exptionName.equals("java.io.IOException")) {// 服务器未认证

                    // String.valueOf turns a null message into the text "null", so contains never
                    // throws here.
                    String exceptionMsg = String.valueOf(throwable.getMessage());
                    if (exceptionMsg.contains("was not verified")) {

                        Toast.makeText(
                                MyApplication.getInstance(),
                                MyApplication.getInstance().getString(
                                        R.string.msg_exception_host),
                                Toast.LENGTH_SHORT).show();
                    } else {// 网络连接
                        Toast.makeText(
                                MyApplication.getInstance(),
                                MyApplication.getInstance().getString(
                                        R.string.msg_network_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (exptionName.equals("java.net.ConnectException")) {// 网络连接失败

                    String exceptionMsg = String.valueOf(throwable.getMessage());

                    // The substrings are tested in this order, and the first match picks the
                    // toast. A message containing none of them gets the generic network text.
                    if (exceptionMsg.contains("Connection refused")) {
                        Toast.makeText(
                                MyApplication.getInstance(),
                                MyApplication.getInstance().getString(
                                        R.string.msg_exception_reconnect),
                                Toast.LENGTH_SHORT).show();
                    } else if (exceptionMsg.contains("connect failed")) {
                        Toast.makeText(
                                MyApplication.getInstance(),
                                MyApplication.getInstance().getString(
                                        R.string.msg_exception_failconnect),
                                Toast.LENGTH_SHORT).show();
                    } else if (exceptionMsg.contains("Connection timed out")) {
                        Toast.makeText(
                                MyApplication.getInstance(),
                                MyApplication.getInstance().getString(
                                        R.string.msg_exception_connecttimeout),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(
                                MyApplication.getInstance(),
                                MyApplication.getInstance().getString(
                                        R.string.msg_network_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (exptionName.equals("java.net.UnknownHostException")) {// 主机地址解析错误

                    Toast.makeText(
                            MyApplication.getInstance(),
                            MyApplication.getInstance().getString(
                                    R.string.msg_exception_unknownhost),
                            Toast.LENGTH_SHORT).show();
                } else if (exptionName
                        .equals("java.net.SocketTimeoutException")) {// Socket操作超时

                    Toast.makeText(
                            MyApplication.getInstance(),
                            MyApplication.getInstance().getString(
                                    R.string.msg_exception_connecttimeout),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // This fallback shows the AslpError's own message, not the cause's.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        Toast.makeText(MyApplication.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Toast.makeText(MyApplication.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }
        onFinish();
    }

    @Override
    public void onCancelled() {
        onFinish();
    }

    @Override
    public void onUpdateLoadProgressChanged(int i) {

    }

    /**
     * Hook that subclasses override. It runs after failure, error and cancel.
     */
    public void onFinish() {
    }
}
