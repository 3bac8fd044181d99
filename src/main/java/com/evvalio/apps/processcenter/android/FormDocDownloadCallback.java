/*
 * Saves a downloaded document for FormActivity and hands it to WpsHelper.openDocument. The
 * response body is streamed to tempDownload/dirName/ followed by subDirName and fileName joined
 * directly, and the target must resolve inside tempDownload. The saved path is recorded in the
 * activity's editDocPath before the document is opened. On success the progress dialog is
 * dismissed. Request failures and I/O errors go to run() on the UI thread, which closes the
 * download dialog and shows a failure toast.
 */
package com.evvalio.apps.processcenter.android;

import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.evvalio.apps.processcenter.android.util.FileUtil;
import com.evvalio.apps.processcenter.android.util.WpsHelper;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

class FormDocDownloadCallback implements Callback, Runnable {
    final FormActivity activity;
    final String dirName;
    final String subDirName;
    final String fileName;
    /**
     * Passed unchanged as the first argument of WpsHelper.openDocument.
     */
    final boolean openAfterDownload;

    FormDocDownloadCallback(FormActivity activity, String dirName, String subDirName, String fileName, boolean openAfterDownload) {
        this.activity = activity;
        this.dirName = dirName;
        this.subDirName = subDirName;
        this.fileName = fileName;
        this.openAfterDownload = openAfterDownload;
    }

    /**
     * The file is returned only if its canonical path starts with the canonical base path plus a
     * separator. A name whose ".." segments leave tempDownload throws IOException and is reported
     * as a failed download.
     */
    private static File resolveInside(File base, String path) throws IOException {
        File file = new File(path);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid download path: " + path);
        }
        return file;
    }

    /**
     * runOnUiThread makes the dialog dismissal and toast in run() happen on the UI thread.
     */
    public void onFailure(Request request, IOException error) {
        activity.runOnUiThread(this);
    }

    public void onResponse(Response response) throws IOException {
        activity.openDownloadDialog();
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        // 储存下载文件的目录
        String savePath = FileUtil.getDir(activity.getActivity(), "tempDownload")
                + File.separator + dirName + File.separator + subDirName + fileName;
        try {
            is = response.body().byteStream();
            response.body().contentLength();
            File file = resolveInside(
                    FileUtil.getDir(activity.getActivity(), "tempDownload"),
                    savePath);
            fos = new FileOutputStream(file);
            // Copies 2048 bytes at a time until read returns -1.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();

            // 记录文档路径并交给文档编辑器打开
            try {
                // editDocPath is set before opening, so the activity keeps the document's path
                // even if openDocument throws; that exception is only logged.
                activity.editDocPath = FileUtil.getDir(activity
                        .getActivity(), "tempDownload")
                        + File.separator + dirName + File.separator + subDirName
                        + fileName;
                WpsHelper.openDocument(openAfterDownload,
                        activity.editDocPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached whatever openDocument does. An IOException during saving skips this line and
            // reports the failure through run() instead.
            activity.progressDialog.dismiss();
        } catch (IOException e) {
            e.printStackTrace();
            activity.runOnUiThread(this);
        } catch (Exception e) {
        } finally {
            // The two streams are closed separately, and any close error is swallowed.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Runs on the UI thread: closes the download dialog and tells the user the download failed.
     */
    @Override
    public void run() {
        activity.dismissDownloadDialog();
        Toast.makeText(activity.getActivity(), StringIds.p_download_faile, Toast.LENGTH_SHORT).show();
    }
}
