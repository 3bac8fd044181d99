/*
 * Creates the activity's progressDialog as a LoadingDialog2 with an empty message and attaches a
 * cancel listener; DownloadCallback later dismisses this same dialog.
 */
package com.evvalio.apps.processcenter.android;

import com.evvalio.apps.processcenter.android.widget.LoadingDialog2;

class CreateProgressDialogRunnable implements Runnable {
    final FormActivity activity;
    CreateProgressDialogRunnable(FormActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.progressDialog = LoadingDialog2.create(activity.getActivity(), "", true);
        activity.progressDialog.setOnCancelListener(new ProgressCancelListener2(CreateProgressDialogRunnable.this));
    }
}
