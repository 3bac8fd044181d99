/*
 * Handles the result of a document fetch for FormActivity. On success it closes the progress
 * dialog and stores the response and the cache path ha.docx in UploadConstants' static fields. It
 * then starts the intent that WpsHelper builds for that path, adding the new-task flag and read
 * and write URI grants. On failure it shows a download-failed toast and closes the dialog.
 */
package com.evvalio.apps.processcenter.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;

import com.evvalio.apps.processcenter.android.upload.UploadConstants;
import com.evvalio.apps.processcenter.android.net.FetchResponse;
import com.evvalio.apps.processcenter.android.net.ResultCallback;
import com.evvalio.apps.processcenter.android.util.WpsHelper;

class FormDocDownloadListener implements ResultCallback {
    final FormActivity activity;

    FormDocDownloadListener(FormActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(FetchResponse response) {
        activity.progressDialog.dismiss();
        UploadConstants.request = response;
        UploadConstants.lastKey = activity.getExternalCacheDir()
                + File.separator + "ha.docx";
        Intent intent = WpsHelper.createAgentIntent(true,
                activity.getExternalCacheDir() + File.separator + "ha.docx");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // If no installed activity can handle the intent, the exception's message is shown as
            // a long toast instead of the error propagating.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity.getApplicationContext(),
                    e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    public void onFailure(FetchResponse response) {
        Toast.makeText(activity, StringIds.p_download_faile,
                Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }
}
