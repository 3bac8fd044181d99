/*
 * Cancel listener for the progress dialog built in CreateProgressDialogRunnable; cancelling runs
 * no code here beyond the dialog's own closing.
 */
package com.evvalio.apps.processcenter.android;

import android.content.DialogInterface;

class ProgressCancelListener2 implements DialogInterface.OnCancelListener {
    final CreateProgressDialogRunnable parent;

    ProgressCancelListener2(CreateProgressDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
