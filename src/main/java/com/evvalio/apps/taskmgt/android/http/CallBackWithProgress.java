/*
 * Request callback that shares one progress dialog among all requests running at once. A static
 * list counts the callbacks that have started and not yet finished. The first callback with a
 * message shows the dialog, and it closes only when the list is empty. Subclasses receive results
 * through onSuccess2, and errors become toasts chosen from the cause's type and message.
 */
package com.evvalio.apps.taskmgt.android.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.ui.widget.CProgressDialog;
import com.evvalio.apps.taskmgt.android.util.StringUtil;
import com.evvalio.apps.taskmgt.android.util.ToastUtil;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class CallBackWithProgress implements AslpCallBack,
        DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    /**
     * One dialog for every instance. Non-null means some request has it on screen or has not yet
     * released it.
     */
    private static ProgressDialog progressDialog;
    /**
     * Callbacks between onStart and their finish. Changes are made under the list's own monitor,
     * inside the class lock.
     */
    private static ArrayList<CallBackWithProgress> list = new ArrayList<CallBackWithProgress>();
    /**
     * A weak reference, so the callback does not keep the task alive. onCancle cancels the task
     * only if it is still reachable.
     */
    private WeakReference<AslpAsyncTask> weakTask;
    private Context context;
    int oldprogerss = 0;
    /**
     * Null means this callback never creates the dialog.
     */
    private String progressMessage;
    private onRequestFinishListener listener;

    public CallBackWithProgress(Context context) {
        this.context = context;
    }

    /**
     * The Context constructor leaves the message null, so onStart never casts to Activity or shows
     * a dialog for such callbacks.
     */
    public CallBackWithProgress(Activity context, String progressMessage) {
        this.context = context;
        this.progressMessage = progressMessage;
    }

    public CallBackWithProgress(Activity context, int progressMessageId) {
        this(context, context.getResources().getString(progressMessageId));
    }

    /**
     * 移除自己
     */
    private void removeSelf() {
        synchronized (list) {
            // The contains check makes repeat calls harmless. remove drops one occurrence, so an
            // instance started twice is still listed once.
            if (list.contains(this)) {
                list.remove(this);
            }
        }
    }

    /**
     * 将自己放入队列
     */
    private void joinList() {
        synchronized (list) {
            list.add(this);
        }
    }

    public abstract void onSuccess2(String response);

    @Override
    public final void onStart() {
        // Joining before the dialog check counts later requests. For example, A starts and shows
        // the dialog with list [A]. B starts and returns early with [A, B]. When A finishes, [B]
        // keeps the dialog up. When B finishes, the list is empty, so the dialog closes and the
        // field is reset.
        synchronized (CallBackWithProgress.class) {
            joinList();
            if (progressDialog != null) {
                return;
            }
            // A finishing Activity gets no dialog, and the request continues without one.
            if (progressMessage != null && !((Activity) context).isFinishing()) {
                progressDialog = CProgressDialog.show((Activity) context, true);
                progressDialog.setOnDismissListener(this);
                progressDialog.setOnCancelListener(this);
            }
        }
    }

    public final void onSuccess(String response) {
        // The subclass handler runs while the dialog is still showing and this callback is still
        // listed.
        onSuccess2(response);
        dismissProgressDialog();
    }

    public final void onFailer(int errorCode, String msg) {
        dismissProgressDialog();
        // An empty message is replaced by a fixed text.
        ToastUtil.showToast(context, StringUtil.isEmpty(msg) ? "服务器错误" : msg);
    }

    @Override
    public void onCancelled() {
        dismissProgressDialog();
    }

    /**
     * Reached when the user cancels the dialog. The shared reference is dropped without dismiss,
     * since cancelling already closes it.
     */
    public final void onCancle() {
        if (weakTask != null && weakTask.get() != null) {
            weakTask.get().cancel(true);
        }
        progressDialog = null;
    }

    private void dismissProgressDialog() {
        synchronized (CallBackWithProgress.class) {
            removeSelf();
            if (progressDialog != null) {
                // This early return also skips the finish listener. A listener fires only once the
                // list is empty, or when no dialog exists.
                if (list.size() > 0)
                    return;
                // A dialog whose Activity is finishing is not dismissed, but the reference is
                // still cleared.
                if (progressDialog.isShowing() && !((Activity) context).isFinishing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }

            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    @Override
    public final void onError(AslpError e) {
        // The dialog goes first, so any toast appears after it closes. A null error returns
        // without a toast.
        dismissProgressDialog();

        if (e == null) {
            return;
        } else {
            Throwable throwable = e.getCause();
            if (throwable != null) {
                String exptionName = throwable.getClass().getName();

                if (exptionName.equals("java.io.IOException")) {// 服务器未认证

                    // A null message becomes empty, so the substring checks below never throw.
                    String exceptionMsg = throwable.getMessage() == null ? "" : throwable.getMessage();
                    if (exceptionMsg.contains("was not verified")) {

                        Toast.makeText(context,
                                context.getString(R.string.msg_exception_host),
                                Toast.LENGTH_SHORT).show();
                    } else {// 网络连接
                        Toast.makeText(context,
                                context.getString(R.string.msg_network_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (exptionName.equals("java.net.ConnectException")) {// 网络连接失败

                    String exceptionMsg = throwable.getMessage() == null ? "" : throwable.getMessage();

                    if (exceptionMsg.contains("Connection refused")) {
                        Toast.makeText(context,
                                context.getString(R.string.msg_exception_reconnect),
                                Toast.LENGTH_SHORT).show();
                    } else if (exceptionMsg.contains("connect failed")) {
                        Toast.makeText(context,
                                context.getString(R.string.msg_exception_failconnect),
                                Toast.LENGTH_SHORT).show();
                    } else if (exceptionMsg.contains("Connection timed out")) {
                        Toast.makeText(context,
                                context.getString(R.string.msg_exception_connecttimeout),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context,
                                context.getString(R.string.msg_network_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (exptionName.equals("java.net.UnknownHostException")) {// 主机地址解析错误

                    Toast.makeText(context,
                            context.getString(R.string.msg_exception_unknownhost),
                            Toast.LENGTH_SHORT).show();
                } else if (exptionName
                        .equals("java.net.SocketTimeoutException")) {// Socket操作超时

                    Toast.makeText(context,
                            context.getString(R.string.msg_exception_connecttimeout),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Removing this callback from the list does not clear progressDialog.
        removeSelf();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        onCancle();
    }

    /**
     * The listener is called from dismissProgressDialog on success, failure, error and cancel.
     */
    public void setFinishListener(onRequestFinishListener listener) {
        this.listener = listener;
    }

    public interface onRequestFinishListener {
        void onFinish();
    }

    @Override
    public final void onUpdateLoadProgressChanged(int stat) {
        if (progressDialog != null) {
            ((CProgressDialog) progressDialog).setProgress(stat);

        }
    }
}
