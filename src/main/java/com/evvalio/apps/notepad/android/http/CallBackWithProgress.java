/*
 * Callback that shows one progress dialog shared by every request running at once. onStart adds
 * the callback to a static list and creates the dialog only if none exists; each completion path
 * removes the callback and dismisses the dialog only once the list is empty. Subclasses supply
 * onSuccess2, which receives the result before the dialog is dismissed, and may register a
 * listener told when the request finishes. The AslpCallBack methods are final, so this ordering
 * cannot be overridden.
 */
package com.evvalio.apps.notepad.android.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.notepad.android.R;
import com.evvalio.apps.notepad.android.util.ToastUtil;
import com.evvalio.apps.notepad.android.widget.CProgressDialog;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class CallBackWithProgress implements AslpCallBack, DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener {

    /**
     * Callbacks currently in flight across all instances; the shared dialog stays up while any
     * remain.
     */
    private static ArrayList<CallBackWithProgress> list = new ArrayList<CallBackWithProgress>();

    /**
     * A single dialog shared by every instance, guarded by the class lock in onStart and
     * dismissProgressDialog.
     */
    private static ProgressDialog progressDialog;

    private Context context;

    private String progressMessage;

    private WeakReference<AslpAsyncTask> weakTask;

    private onRequestFinishListener listener;

    int oldprogerss = 0;

    /**
     * With two requests A and B running, A finishing leaves B in the list and returns early,
     * before A's listener is called; B finishing then dismisses the dialog, clears the field and
     * calls B's listener.
     */
    private void dismissProgressDialog() {
        synchronized (CallBackWithProgress.class) {
            removeSelf();
            if (progressDialog != null) {
                if (list.size() > 0) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    // Dismiss is skipped for a finishing Activity, but the field is still cleared
                    // so the next onStart builds a fresh dialog.
                    if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
                progressDialog = null;
            }

            if (listener != null) {
                listener.onFinish();
            }
        }

    }

    private void joinList() {
        synchronized (list) {
            list.add(this);
        }

    }

    /**
     * remove(Object) drops one occurrence, and the contains check makes a second call, as from
     * onDismiss after dismissProgressDialog, do nothing.
     */
    private void removeSelf() {
        synchronized (list) {
            if (list.contains(this)) {
                list.remove(this);
            }
        }
    }

    public abstract void onSuccess2(String result);

    @Override
    public final void onCancel(DialogInterface dialog) {
        onCancelled();
    }

    @Override
    public final void onCancelled() {
        // Nothing is cancelled if setAslpTask was never called or the task has been collected.
        if (weakTask != null && weakTask.get() != null) {
            weakTask.get().cancel(true);
        }
        // Clears the shared field without removing this callback from the list or calling the
        // listener.
        progressDialog = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

        removeSelf();

    }

    @Override
    public final void onError(AslpError error) {

        // The dialog goes away before the toast appears.
        dismissProgressDialog();

        Throwable e = error.getCause();
        if (e != null) {

            String errtitle = e.getClass().getName();

            if (errtitle.equals("java.io.IOException")) {
                if (String.valueOf(e.getMessage()).contains("was not verified")) {
                    Toast.makeText(context,
                            context.getString(R.string.msg_exception_host),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context,
                            context.getString(R.string.msg_network_fail),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (errtitle.equals("java.net.ConnectException")) {
                if (String.valueOf(e.getMessage()).contains("Connection refused")) {
                    Toast.makeText(context,
                            context.getString(R.string.msg_exception_reconnect),
                            Toast.LENGTH_SHORT).show();
                } else if (String.valueOf(e.getMessage()).contains("connect failed")) {
                    Toast.makeText(context, context.getString(R.string.msg_exception_failconnect),
                            Toast.LENGTH_SHORT).show();
                } else if (String.valueOf(e.getMessage()).contains("Connection timed out")) {
                    Toast.makeText(context,
                            context.getString(R.string.msg_exception_connecttimeout),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context,
                            context.getString(R.string.msg_network_fail),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (errtitle.equals("java.net.UnknownHostException")) {
                Toast.makeText(context,
                        context.getString(R.string.msg_exception_unknownhost),
                        Toast.LENGTH_SHORT).show();
            } else if (errtitle.equals("java.net.SocketTimeoutException")) {
                Toast.makeText(context,
                        context.getString(R.string.msg_exception_connecttimeout),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public final void onFailer(int errorCode, String message) {
        dismissProgressDialog();
        // An empty message still dismisses the dialog, just without a toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(context, message);
        }
    }

    @Override
    public final void onStart() {
        synchronized (CallBackWithProgress.class) {
            joinList();
            // A dialog from another request is reused; this callback only joins the list.
            if (progressDialog != null) {
                return;
            }
            // A null message short-circuits before the Activity cast, so the Context constructor
            // is safe here; the dialog shows a fixed literal, not progressMessage.
            if (progressMessage != null && !((Activity) context).isFinishing()) {
                progressDialog = CProgressDialog.show((Activity) context, "加载中...", true);
                progressDialog.setOnDismissListener(this);
                progressDialog.setOnCancelListener(this);
            }
        }

    }

    @Override
    public final void onSuccess(String result) {

        // Runs before the dismiss, so if onSuccess2 throws, the dialog is not dismissed.
        onSuccess2(result);

        dismissProgressDialog();

    }

    public void onUpdateLoadProgressChanged(int progress) {

        // Progress is dropped when no dialog is showing; the cast holds because onStart creates
        // the dialog through CProgressDialog.show.
        if (progressDialog != null) {
            ((CProgressDialog) progressDialog).setProgress(progress);
        }

    }

    public void setAslpTask(AslpAsyncTask task) {
        // Held weakly so this callback does not keep a finished task alive.
        this.weakTask = new WeakReference<AslpAsyncTask>(task);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public CallBackWithProgress setOnRequestFinishListener(onRequestFinishListener listener) {
        this.listener = listener;
        return this;
    }

    public interface onRequestFinishListener {
        public void onFinish();
    }

    public onRequestFinishListener getOnRequestFinishListener() {
        return listener;
    }

    /**
     * This constructor leaves message null, and onStart then shows no dialog.
     */
    public CallBackWithProgress(Context context) {
        this.context = context;
    }

    public CallBackWithProgress(Activity context, String message) {
        super();
        this.context = context;
        this.progressMessage = message;
    }

    public CallBackWithProgress(Activity context, int stringResId) {
        // Resolves the resource id to text and delegates, so the dialog is shown on start.
        this(context, context.getResources().getString(stringResId));
    }

}
