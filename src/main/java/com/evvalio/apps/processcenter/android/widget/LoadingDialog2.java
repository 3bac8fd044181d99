/*
 * Builds a ProgressDialog in a fixed waiting style. create configures one without showing it,
 * while show does the same and displays it. Both return the dialog so the caller can dismiss it
 * when the work ends.
 */
package com.evvalio.apps.processcenter.android.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog shown while a request or download runs: a spinner with an optional message.
 */
public class LoadingDialog2 extends ProgressDialog {

    public LoadingDialog2(Context context) {
        super(context);
    }

    public static LoadingDialog2 create(Context context, CharSequence message, boolean cancelable) {
        LoadingDialog2 dialog = new LoadingDialog2(context);
        dialog.setMessage(message);
        // Indeterminate, so no progress value is ever needed.
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        // Outside taps never close it; cancelable alone decides whether the back key can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static LoadingDialog2 show(Context context, CharSequence message, boolean cancelable) {
        LoadingDialog2 dialog = create(context, message, cancelable);
        dialog.show();
        return dialog;
    }
}
