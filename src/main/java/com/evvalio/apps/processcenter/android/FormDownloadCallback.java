/*
 * Downloads a file for FormActivity through an OkHttp callback. The body is saved as
 * tempDownload/dirName/fileName. When a cache editor was passed, the file is copied into the disk
 * cache and opened with FileOpener. The activity's cache is then flushed and its progress dialog
 * dismissed. Request failures and I/O errors while saving go to run() on the UI thread, which
 * dismisses the download dialog and shows a failure toast. Unlike the subDirName variants, this
 * class puts a separator between dirName and fileName.
 */
package com.evvalio.apps.processcenter.android;

import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.evvalio.apps.processcenter.android.util.DiskCache;
import com.evvalio.apps.processcenter.android.util.FileOpener;
import com.evvalio.apps.processcenter.android.util.FileUtil;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

class FormDownloadCallback implements Callback, Runnable {
    final FormActivity activity;
    final String dirName;
    final String fileName;
    /**
     * Cache editor, possibly null. When it is null, the file is only written; caching and opening
     * are skipped.
     */
    final DiskCache.DiskLruCacheEditor callback;

    FormDownloadCallback(FormActivity activity, String dirName, String fileName, DiskCache.DiskLruCacheEditor callback) {
        this.activity = activity;
        this.dirName = dirName;
        this.fileName = fileName;
        this.callback = callback;
    }

    /**
     * Resolves the target and rejects it unless its canonical path lies under the canonical base
     * path plus a separator. For example, a fileName of "../../x" escapes tempDownload and throws
     * IOException.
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
     * Handed to runOnUiThread so the failure toast and dismissal run on the UI thread.
     */
    public void onFailure(Request request, IOException error) {
        activity.runOnUiThread(this);
    }

    public void onResponse(Response response) throws IOException {
        // The download dialog is opened here. The success path ends by dismissing progressDialog,
        // and the IOException path ends in run().
        activity.openDownloadDialog();
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        // 储存下载文件的目录
        String savePath = FileUtil.getDir(activity.getActivity(),
                "tempDownload")
                + File.separator + dirName + File.separator + this.fileName;

        try {
            is = response.body().byteStream();
            response.body().contentLength();
            File file = resolveInside(
                    FileUtil.getDir(activity.getActivity(), "tempDownload"),
                    savePath);
            fos = new FileOutputStream(file);
            // Reads up to 2048 bytes per pass until read returns -1 at the end of the body.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();

            // DiskLruCache相关缓存操作
            try {
                // This inner try keeps caching or opening errors to a logged stack trace, so the
                // progress dialog below is still dismissed.
                if (callback != null) {
                    File f = new File(FileUtil.getDir(
                            activity.getActivity(), "tempDownload")
                            + File.separator + dirName + File.separator
                            + this.fileName);
                    OutputStream outputStream = callback.newOutputStream(0);
                    // The cache entry is committed only if copyFile succeeds; otherwise it is
                    // aborted.
                    if (activity.copyFile(f, outputStream)) {
                        callback.commit();
                    } else {
                        callback.abort();
                    }

                    // Opens the saved file only when it exists and is readable.
                    if (f.exists() && f.canRead()) {
                        FileOpener.openFile(
                                activity.getActivity(),
                                FileUtil.getDir(activity.getActivity(),
                                        "tempDownload")
                                        + File.separator
                                        + dirName
                                        + File.separator
                                        + this.fileName);
                    }
                }
                // The activity's shared cache is flushed after every download, cached or not.
                activity.mDiskLruCache.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.progressDialog.dismiss();

        } catch (IOException e) {
            e.printStackTrace();
            // Also catches the IOException from resolveInside, so a rejected path shows the same
            // failure toast as a network error.
            activity.runOnUiThread(this);
        } catch (Exception e) {
        } finally {
            // Each stream is closed in its own try so one close error cannot stop the other close.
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
