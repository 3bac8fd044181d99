/*
 * Completion callback for an asset copy started by an OpenDocumentTask. On success it asks
 * WpsHelper for an intent that opens the copied document from the external cache directory,
 * passing the task's file id and token, and launches it. The cache file name depends on which
 * WpsHelper type check the task's file name passes.
 */
package com.evvalio.apps.processcenter.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.util.AssetCopier;
import com.evvalio.apps.processcenter.android.util.WpsHelper;

import java.io.File;

class OpenDownloadedFileListener implements AssetCopier.AssetCallback {

    private final OpenDocumentTask download;
    OpenDownloadedFileListener(OpenDocumentTask download) {
        this.download = download;
    }

    @Override
    public void onSuccess() {
        Intent intent = null;
        // The checks run in the order PPT, Excel, text; a name that matches none of them falls
        // through to the .docx cache file.
        if (WpsHelper.isPptFile(download.fileName)) {
            intent = WpsHelper.createFileIntent(download.fileId,download.token,new File(download.bridge.activity.getExternalCacheDir(), "3.pptx"));
        } else if (WpsHelper.isExcelFile(download.fileName)) {
            intent = WpsHelper.createFileIntent(download.fileId,download.token,new File(download.bridge.activity.getExternalCacheDir(), "4.xlsx"));
        } else if (WpsHelper.isTxtFile(download.fileName)) {
            intent = WpsHelper.createFileIntent(download.fileId,download.token,new File(download.bridge.activity.getExternalCacheDir(), "1.txt"));
        } else {
            intent = WpsHelper.createFileIntent(download.fileId,download.token,new File(download.bridge.activity.getExternalCacheDir(), "2.docx"));
        }
        // A null intent only dismisses the download dialog, and nothing is launched.
        if (intent == null) {
            download.bridge.activity.dismissDownloadDialog();
        } else {
            // These flags let the receiving app read and write the shared file URI and start it in
            // a new task.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                download.bridge.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no installed app handles the intent, the exception message is shown in a long
                // toast and no activity starts.
                Toast.makeText(download.bridge.activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailed(String error) {
    }
}
