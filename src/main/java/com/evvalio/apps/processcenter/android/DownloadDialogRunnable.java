/*
 * Opens a loading dialog for the form page and keeps it in the activity's progressDialog field, so
 * other code can reach the same dialog instance later.
 */
package com.evvalio.apps.processcenter.android;

import com.evvalio.apps.processcenter.android.widget.LoadingDialog2;

/**
 * desc   : 显示进度dialog
 */
class DownloadDialogRunnable implements Runnable {
    final FormOtherActivity activity;

    DownloadDialogRunnable(FormOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.progressDialog = LoadingDialog2.show(this.activity.getActivity(), "", true);
        // The cancel listener keeps a reference back to this runnable.
        this.activity.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
    }
}
