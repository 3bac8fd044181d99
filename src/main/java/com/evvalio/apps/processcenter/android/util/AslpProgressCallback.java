/*
 * Shows a loading dialog while an AslpCallBack request runs, and turns its outcome into short
 * toasts. onStart creates the dialog only when a message was given and the activity is not
 * finishing. onSuccess, onFailer, onError and onCancelled all close it through dismissDialog.
 * onError picks a string resource from the class name and message text of the error's cause, and
 * otherwise falls back to the error's own message. Whenever a message is set, the context must be
 * an Activity, because onStart casts it.
 */
package com.evvalio.apps.processcenter.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.StringIds;
import com.evvalio.apps.processcenter.android.widget.LoadingDialog2;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;

public class AslpProgressCallback implements AslpCallBack {

    /**
     * Used for the dialog, string lookups and toasts; onStart casts it to Activity when a message
     * is set.
     */
    private Context context;

    /**
     * Null until onStart shows the dialog, and it stays null if no message was set or the activity
     * was finishing.
     */
    private ProgressDialog progressDialog;

    /**
     * Dialog text; when it is null, no dialog is ever shown or dismissed.
     */
    private String message;


    /**
     * 构造函数
     *
     * @param activity  用于创建进度框的activity
     * @param messageId 进度框提示信息的资源ID，进度框直到调用onStart方法时才创建
     */
    public AslpProgressCallback(Activity activity, int messageId) {
        // The resource is resolved once here, so the dialog text is fixed at construction.
        String message = activity.getResources().getString(messageId);
        this.context = activity;
        this.message = message;
    }

    public AslpProgressCallback(Activity activity, String message) {
        this.context = activity;
        this.message = message;
    }


    /**
     * With no message, onStart shows nothing and dismissDialog does nothing, but errors and
     * failure texts still produce toasts.
     */
    public AslpProgressCallback(Context context) {
        this.context = context;
    }

    /**
     * onStart方法，有提示信息且activity未结束时创建进度框并显示信息
     */
    @Override
    public void onStart() {
        if (message != null) {
            // Skipping a finishing activity avoids attaching a dialog to an activity that is on
            // its way out.
            if (!((Activity) context).isFinishing()) {
                progressDialog = LoadingDialog2.show(context, message, true);
            }
        }
    }

    /**
     * onError方法，回调时dismiss掉进度条，并给出信息提示
     */
    @Override
    public void onError(AslpError error) {
        dismissDialog();
        // Matching below compares exact class names, so a subclass such as ConnectException never
        // falls into the IOException branch, even though it is an IOException.
        Throwable cause = error.getCause();
        if(cause != null){
            String class_name = cause.getClass().getName();
            // Example: an IOException whose message contains "was not verified" shows
            // msg_exception_host, and any other plain IOException shows msg_network_fail.
            if(class_name.equals("java.io.IOException")){
                if(cause.getMessage() != null && cause.getMessage().contains("was not verified")){
                    Toast.makeText(context, context.getString(StringIds.msg_exception_host),
                            Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, context.getString(StringIds.msg_network_fail), Toast.LENGTH_SHORT).show();
                }
            }else if(class_name.equals("java.net.ConnectException")){
                // The three phrases are tried in this order; a ConnectException with a null
                // message, or with none of the phrases, falls back to msg_network_fail.
                if(cause.getMessage() != null && cause.getMessage().contains("Connection refused")){
                    Toast.makeText(context,context.getString(StringIds.msg_exception_reconnect), Toast.LENGTH_SHORT).show();
                }else if(cause.getMessage() != null && cause.getMessage().contains("connect failed")){
                    Toast.makeText(context,context.getString(StringIds.msg_exception_failconnect), Toast.LENGTH_SHORT).show();
                }else if(cause.getMessage() != null && cause.getMessage().contains("Connection timed out")){
                    Toast.makeText(context,context.getString(StringIds.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, context.getString(StringIds.msg_network_fail), Toast.LENGTH_SHORT).show();
                }
            }else if(class_name.equals("java.net.UnknownHostException")){
                Toast.makeText(context,context.getString(StringIds.msg_exception_unknownhost), Toast.LENGTH_SHORT).show();
            }else if(class_name.equals("java.net.SocketTimeoutException")){
                Toast.makeText(context, context.getString(StringIds.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
            }else {
                // Any other cause type shows the error's own message rather than a resource
                // string.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // With no cause, the error's message is shown as it is.
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onSuccess方法，回调时dismiss掉进度条
     */
    @Override
    public void onSuccess(String httpResponse) {
        dismissDialog();
    }

    /**
     * Closes the dialog, and shows the given text only when it is non-null; an empty string is
     * still passed to the toast.
     */
    @Override
    public void onFailer(int result, String text) {
        dismissDialog();

        if (text != null)
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Progress updates are ignored, so the dialog never shows a percentage.
     */
    @Override
    public void onUpdateLoadProgressChanged(int percent) {

    }

    @Override
    public void onCancelled() {
        dismissDialog();
    }

    /**
     * 仅当有提示信息且进度框已创建时才关闭进度框
     */
    private void dismissDialog() {
        // Both checks are needed: a message with no dialog means onStart skipped it, and calling
        // dismiss on a null dialog would throw.
        if (message != null && progressDialog != null)
            progressDialog.dismiss();
    }
}
