/*
 * When the loading dialog is cancelled, cancels the fragment's pending download with the current
 * activity and then clears the field, so a second cancel does nothing; the fragment is reached
 * through ShowProgressTask.outer.
 */
package com.evvalio.byod.portal.jsapi;

import android.content.DialogInterface;

import com.squareup.okhttp.OkHttpClient;

class CancelDialogListener implements DialogInterface.OnCancelListener{
    final ShowProgressTask outer;

    CancelDialogListener(ShowProgressTask outer) {
        this.outer=outer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (outer.outer.downloadTask != null) {
            outer.outer.downloadTask.cancel(outer.outer.getActivity());// 取消下载请求
            outer.outer.downloadTask = null;
        }
    }
}
