/*
 * Once the asset copy reports success, builds an intent for the downloaded file through WpsHelper
 * and starts it so another app can open the file. The file's name decides which file in the
 * external cache directory is passed along with the URL and MIME type. A failure report is
 * ignored.
 */
package com.evvalio.apps.processcenter.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.util.AssetCopier;
import com.evvalio.apps.processcenter.android.util.WpsHelper;

import java.io.File;

class DownloadedFileOpenCallback implements AssetCopier.AssetCallback {
    final DownloadOpenTask request;

    DownloadedFileOpenCallback(DownloadOpenTask request) {
        this.request = request;
    }

    @Override
    public void onSuccess() {
        Intent intent;
        // Checked in order: presentation, spreadsheet, text. Any other name falls through to the
        // docx cache file.
        if (WpsHelper.isPptFile(request.fileName)) {
            intent = WpsHelper.createFileIntent(this.request.fileUrl, this.request.mimeType, new File(this.request.host.activity.getExternalCacheDir(), "3.pptx"));
        } else if (WpsHelper.isExcelFile(request.fileName)) {
            intent = WpsHelper.createFileIntent(this.request.fileUrl, this.request.mimeType, new File(this.request.host.activity.getExternalCacheDir(), "4.xlsx"));
        } else if (WpsHelper.isTxtFile(request.fileName)) {
            intent = WpsHelper.createFileIntent(this.request.fileUrl, this.request.mimeType, new File(this.request.host.activity.getExternalCacheDir(), "1.txt"));
        } else {
            intent = WpsHelper.createFileIntent(this.request.fileUrl, this.request.mimeType, new File(this.request.host.activity.getExternalCacheDir(), "2.docx"));
        }
        // On a null intent only the download dialog is dismissed, and no activity is started.
        if (intent == null) {
            request.host.activity.dismissDownloadDialog();
            return;
        }
        // NEW_TASK starts the viewer in its own task, and the grant flags let the receiving app
        // read and write the passed URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            request.host.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(request.host.activity.getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailed(String message) {
    }
}
