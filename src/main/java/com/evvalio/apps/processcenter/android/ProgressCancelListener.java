/*
 * Cancel listener attached to the progress dialog shown by DownloadDialogRunnable. It keeps a
 * reference to that runnable.
 */
package com.evvalio.apps.processcenter.android;

import android.content.DialogInterface;

/**
 * desc   : 进度dialog取消监听
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final DownloadDialogRunnable owner;

    ProgressCancelListener(DownloadDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
