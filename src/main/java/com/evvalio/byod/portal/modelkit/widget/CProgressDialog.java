/*
 * The static show builds, configures and displays the dialog in one call and returns it so the
 * caller can dismiss it later.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * Spinner dialog of the portal screens, shown at once by show(); it is never cancelled by a
 * touch outside, only by Back when cancelable.
 */
public class CProgressDialog extends ProgressDialog {

    public CProgressDialog(Context context) {
        super(context);
    }

    public static CProgressDialog show(Context context, String progressMessage, boolean cancelable) {
        CProgressDialog dialog = new CProgressDialog(context);
        dialog.setIndeterminate(true);
        // A null or empty message leaves the dialog with only the spinner.
        if (!TextUtils.isEmpty(progressMessage)) {
            dialog.setMessage(progressMessage);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
