/*
 * Wraps an asynchronous request with one progress dialog shared by all concurrent requests, and
 * reports failures with toasts. onStart adds the callback to a static list and shows the dialog
 * only if none exists yet. onSuccess, onError and onFailer each go through dismissProgressDialog,
 * which removes the callback and closes the dialog only once the list is empty. Subclasses get
 * results through onSuccess2 and may register an onRequestFinishListener that is told when each
 * request ends.
 */
package com.evvalio.apps.calendar.android.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.taskmgt.android.ui.widget.CProgressDialog;
import com.evvalio.apps.calendar.android.util.StringUtil;
import com.evvalio.apps.calendar.android.util.ToastUtil;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class CallBackWithProgress
        implements
        AslpCallBack,
        DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    private onRequestFinishListener listener;
    private Activity context;
    /**
     * Shared by all instances, so at most one dialog is shown however many requests run; it is
     * reset to null when the last request ends or the dialog is cancelled.
     */
    private static ProgressDialog progressDialog;
    /**
     * Callbacks whose request has started and not yet ended; its size decides whether the shared
     * dialog may close.
     */
    private static ArrayList<CallBackWithProgress> list = new ArrayList<CallBackWithProgress>();

    public void setFinishListener(onRequestFinishListener listener) {
        this.listener = listener;
    }

    private String progressMessage;
    int oldprogerss = 0;

    private WeakReference<AslpAsyncTask> weakTask;

    /**
     * Leaves progressMessage null, so onStart shows no dialog; context is kept when it is an
     * Activity.
     */
    public CallBackWithProgress(Context context) {
        if (context instanceof Activity) this.context = (Activity) context;
    }

    /**
     * Resolves the resource id at construction; the non-null message is what lets onStart show the
     * dialog.
     */
    public CallBackWithProgress(final Activity context, int progressMessageId) {
        this(context, context.getResources().getString(progressMessageId));
    }

    private void dismissProgressDialog() {
        synchronized (CallBackWithProgress.class) {
            removeSelf();
            // While other requests are still running, the shared dialog stays up.
            if (progressDialog != null && list.size() == 0) {
                if (progressDialog.isShowing()) {
                    // Dismissal is skipped while the Activity is finishing, but the reference is
                    // still cleared so a later onStart builds a new dialog.
                    if (context == null || !context.isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
                progressDialog = null;
            }
            // The listener fires for this request even when the dialog stays up for others.
            if (listener != null) {
                listener.onFinish();
            }
        }
    }


    public CallBackWithProgress(final Activity context, String progressMessage) {
        this.context = context;
        this.progressMessage = progressMessage;
    }

    @Override
    public void onCancelled() {
    }

    public abstract void onSuccess2(String t);

    private void joinList() {
        synchronized (list) {
            list.add(this);
        }
    }

    private void removeSelf() {
        synchronized (list) {
            // The second of the calls from onDismiss and dismissProgressDialog finds nothing to
            // remove and changes nothing.
            if (list.contains(this)) {
                list.remove(this);
            }
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        onCancle();
    }
    public final void onCancle() {
        if (weakTask != null && weakTask.get() != null) {
            // Cancelling the dialog also cancels the held task if it is still reachable.
            weakTask.get().cancel(true);
        }
        progressDialog = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        removeSelf();
    }

    @Override
    public final void onError(AslpError error) {
        dismissProgressDialog();
        if (error != null) {
            Throwable c = error.getCause();
            if (c != null) {
                String e = c.getClass().getName();
                // String.valueOf turns a null message into the text "null", so no substring check
                // matches and the generic network message is shown.
                String m = String.valueOf(c.getMessage());
                if (e.equals("java.io.IOException")) {
                    if (m.contains("was not verified")) {
                        Toast.makeText(context, context.getString(R.string.msg_exception_host), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
                    }
                } else if (e.equals("java.net.ConnectException")) {
                    if (m.contains("Connection refused")) {
                        Toast.makeText(context, context.getString(R.string.msg_exception_reconnect), Toast.LENGTH_SHORT).show();
                    } else if (m.contains("connect failed")) {
                        Toast.makeText(context, context.getString(R.string.msg_exception_failconnect), Toast.LENGTH_SHORT).show();
                    } else if (m.contains("Connection timed out")) {
                        Toast.makeText(context, context.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
                    }
                } else if (e.equals("java.net.UnknownHostException")) {
                    Toast.makeText(context, context.getString(R.string.msg_exception_unknownhost), Toast.LENGTH_SHORT).show();
                } else if (e.equals("java.net.SocketTimeoutException")) {
                    Toast.makeText(context, context.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(error.getMessage()))
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!TextUtils.isEmpty(error.getMessage()))
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    public interface onRequestFinishListener {
        public void onFinish();
    }

    @Override
    public final void onFailer(int code, String message) {
        dismissProgressDialog();
        // A null or empty server message is replaced by a fixed fallback text, so a toast is
        // always shown.
        ToastUtil.showToast(context, StringUtil.isEmpty(message) ? "服务器错误" : message);
    }

    @Override
    public final void onStart() {
        synchronized (CallBackWithProgress.class) {
            joinList();

            // Only the first request to start creates the dialog; later ones just join the list.
            if (progressDialog != null)

                return;

            if (context instanceof Activity) {
                // A null progressMessage, as set by the Context constructor, means no dialog; the
                // message text is only tested and is not passed to the dialog.
                if (!context.isDestroyed() && progressMessage != null) {
                    if (context.isFinishing()) {
                        return;
                    }

                    progressDialog = CProgressDialog
                            .show(context, true);
                    // User dismissal or cancellation of the shared dialog is routed back to
                    // onDismiss and onCancel of the request that created it.
                    progressDialog.setOnDismissListener(this);
                    progressDialog.setOnCancelListener(this);
                }
            }
        }

    }

    @Override
    public final void onSuccess(String t) {
        // The dialog bookkeeping and the finish listener run before onSuccess2 receives the
        // result.
        dismissProgressDialog();
        onSuccess2(t);
    }

    @Override
    public final void onUpdateLoadProgressChanged(int alreadyReceive) {
        // Progress from any running request updates the one shared dialog; the cast holds because
        // onStart creates it with CProgressDialog.show.
        if (progressDialog != null) {
            ((CProgressDialog) progressDialog).setProgress(alreadyReceive);
        }
    }

}
