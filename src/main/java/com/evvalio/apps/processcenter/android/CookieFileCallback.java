/*
 * Downloads a file for FormOtherActivity through an OkHttp callback. The body is written to
 * tempDownload/dirName/ followed by subDirName and fileName joined directly. When a cache editor
 * is supplied, the saved file is copied into the cache and opened with FileOpener. Afterwards the
 * activity's cache is flushed and the download dialog is dismissed via the activity's handler.
 * Request failures and I/O errors while saving are sent to run() on the UI thread, which hides the
 * dialog and toasts a failure message.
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

class CookieFileCallback implements Callback, Runnable {
    final FormOtherActivity activity;
    final String dirName;
    final String subDirName;
    final String fileName;
    /**
     * Cache editor that may be null. Without it the download is only written to disk; the caching
     * and opening steps are skipped.
     */
    final DiskCache.DiskLruCacheEditor callback;

    CookieFileCallback(FormOtherActivity activity, String dirName, String subDirName, String fileName, DiskCache.DiskLruCacheEditor callback) {
        this.activity = activity;
        this.dirName = dirName;
        this.subDirName = subDirName;
        this.fileName = fileName;
        this.callback = callback;
    }

    /**
     * Guards the target path by comparing canonical forms. The file is returned only if it sits
     * below base plus a separator, so a subDirName or fileName containing ".." that leaves
     * tempDownload causes an IOException.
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
     * Called when the request itself fails; the failure UI is handed to runOnUiThread so it runs
     * on the UI thread.
     */
    public void onFailure(Request request, IOException error) {
        activity.runOnUiThread(this);
    }

    public void onResponse(Response response) throws IOException {
        // Shown first, and closed on success by the handler post below or on IOException by run().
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
            // Reads the body 2048 bytes at a time; read returns -1 when the body is exhausted.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();

            // DiskLruCache相关缓存操作
            try {
                // Errors in caching or opening are caught and logged here, so they never reach the
                // outer IOException handler or the failure toast.
                if (callback != null) {
                    File f = new File(FileUtil.getDir(
                            activity.getActivity(), "tempDownload")
                            + File.separator + dirName + File.separator
                            + subDirName + fileName);
                    OutputStream outputStream = callback.newOutputStream(0);
                    // copyFile's result decides the outcome: true commits the cache entry, false
                    // aborts it.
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
                                        + subDirName
                                        + fileName);

                    }
                }
                // The shared cache on the activity is flushed even when this download had no
                // editor.
                activity.mDiskLruCache.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dismissal is posted through uihandler instead of being called directly from this
            // callback.
            activity.uihandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.dismissDownloadDialog();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // Covers read/write errors and a path rejected by resolveInside; either way the user
            // sees the failure toast.
            activity.runOnUiThread(this);
        } catch (Exception e) {
        } finally {
            // Input and output are closed independently, and close errors are ignored.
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
