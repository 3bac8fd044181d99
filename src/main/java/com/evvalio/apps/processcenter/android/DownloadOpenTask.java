/*
 * Prepares a document for editing and opens it in an external app. On run it shows the download
 * dialog, rejects a fileName whose path would leave the external cache directory, records the
 * download and upload URLs on the activity and in UploadConstants' static fields, and deletes any
 * old file at the target path. It then picks a template file by document type; if that template
 * exists in the cache, WpsHelper wraps it in an intent that is launched, otherwise the docs assets
 * are copied into the cache with DownloadedFileOpenCallback attached.
 */
package com.evvalio.apps.processcenter.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.upload.UploadConstants;
import com.evvalio.apps.processcenter.android.util.AssetCopier;
import com.evvalio.apps.processcenter.android.util.WpsHelper;

import java.io.File;
import java.io.IOException;

class DownloadOpenTask implements Runnable {
    final FormOtherActivity.WebJsBridge host;
    final String downloadUrl;
    final String uploadUrlTemplate;
    final String fileName;
    final String fileUrl;
    final String mimeType;

    DownloadOpenTask(FormOtherActivity.WebJsBridge bridge, String downloadUrl, String uploadUrlTemplate, String fileName, String fileUrl, String mimeType) {
        this.host = bridge;
        this.downloadUrl = downloadUrl;
        this.uploadUrlTemplate = uploadUrlTemplate;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.mimeType = mimeType;
    }

    @Override
    public void run() {
        host.activity.openDownloadDialog();
        // The name is joined to the cache path unchanged, so a fileName such as ../x would resolve
        // outside it; the check below stops that case.
        String targetPath = host.activity.getExternalCacheDir() + File.separator + this.fileName;
        // Also false when getExternalCacheDir() returns null, because isInsideDir rejects a null
        // base; the dialog opened above is closed before returning.
        if (!isInsideDir(host.activity.getExternalCacheDir(), new File(targetPath))) {
            host.activity.dismissDownloadDialog();
            return;
        }
        host.activity.editDownloadUrl = this.downloadUrl;
        // The file name is run through Uri.encode twice before it replaces the fileName
        // placeholder, so a space becomes %20 and then %2520 in the upload URL.
        host.activity.editUploadUrl = FormOtherActivity.replace(this.uploadUrlTemplate, "fileName", Uri.encode(Uri.encode(this.fileName, "utf_8"), "utf_8"));
        // Published through UploadConstants' static fields so the values outlive this task;
        // docName receives the download URL and docPath the upload URL, whatever their names
        // suggest.
        UploadConstants.docName = host.activity.editDownloadUrl;
        UploadConstants.docPath = host.activity.editUploadUrl;
        UploadConstants.response = host.activity.editJson;
        UploadConstants.docId = this.fileName;
        UploadConstants.lastKey = targetPath;
        // Clears any earlier file at the target path before the template is chosen.
        File file = new File(UploadConstants.lastKey);
        if (file.exists()) {
            file.delete();
        }
        File local;
        // The type picks a template name: ppt, excel and txt each have their own file and any
        // other type falls back to 2.docx; the same chain of checks is repeated below, and the two
        // chains must stay in the same order.
        if (WpsHelper.isPptFile(this.fileName)) {
            local = new File(host.activity.getExternalCacheDir() + File.separator + "3.pptx");
        } else if (WpsHelper.isExcelFile(this.fileName)) {
            local = new File(host.activity.getExternalCacheDir() + File.separator + "4.xlsx");
        } else if (WpsHelper.isTxtFile(this.fileName)) {
            local = new File(host.activity.getExternalCacheDir() + File.separator + "1.txt");
        } else {
            local = new File(host.activity.getExternalCacheDir() + File.separator + "2.docx");
        }
        if (local.exists()) {
            Intent intent;
            if (WpsHelper.isPptFile(this.fileName)) {
                intent = WpsHelper.createFileIntent(this.fileUrl, this.mimeType, new File(host.activity.getExternalCacheDir(), "3.pptx"));
            } else if (WpsHelper.isExcelFile(this.fileName)) {
                intent = WpsHelper.createFileIntent(this.fileUrl, this.mimeType, new File(host.activity.getExternalCacheDir(), "4.xlsx"));
            } else if (WpsHelper.isTxtFile(this.fileName)) {
                intent = WpsHelper.createFileIntent(this.fileUrl, this.mimeType, new File(host.activity.getExternalCacheDir(), "1.txt"));
            } else {
                intent = WpsHelper.createFileIntent(this.fileUrl, this.mimeType, new File(host.activity.getExternalCacheDir(), "2.docx"));
            }
            // createFileIntent may return null; then the dialog is closed and nothing opens.
            if (intent == null) {
                host.activity.dismissDownloadDialog();
                return;
            }
            intent.addFlags(268435459);
            try {
                host.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(host.activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            // Template not yet in the cache: the docs asset folder is copied there, and the
            // callback receives this task.
            AssetCopier loader = AssetCopier.getInstance(host.activity);
            loader.setCallback(new DownloadedFileOpenCallback(this));
            loader.copyAssets("docs", host.activity.getExternalCacheDir().getPath());
        }
    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first; adding a trailing
     * separator keeps a sibling such as cache2 from matching a base of cache. Any IOException
     * counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        if (baseDir == null) {
            return false;
        }
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
