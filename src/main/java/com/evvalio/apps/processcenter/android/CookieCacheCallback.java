/*
 * Handles an asynchronous OkHttp download for FormOtherActivity. The response body is streamed
 * into a file under the tempDownload directory. When a cache editor was given, that file is copied
 * into the cache entry and opened with FileOpener. The download dialog is then dismissed through
 * the activity's handler. A request failure or any IOException during saving goes to run() on the
 * UI thread, which closes the dialog and shows a failure toast. The target path is dirName, a
 * separator, then subDirName and fileName joined with no separator between them.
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

class CookieCacheCallback implements Callback, Runnable {
    final FormOtherActivity activity;
    final String dirName;
    final String subDirName;
    final String fileName;
    /**
     * Optional cache editor. When it is null, the file is saved but neither cached nor opened.
     */
    final DiskCache.DiskLruCacheEditor callback;

    CookieCacheCallback(FormOtherActivity activity, String dirName, String subDirName, String fileName, DiskCache.DiskLruCacheEditor callback) {
        this.activity = activity;
        this.dirName = dirName;
        this.subDirName = subDirName;
        this.fileName = fileName;
        this.callback = callback;
    }

    /**
     * Returns the file only when its canonical path lies under the canonical base path plus a
     * separator. A name that climbs out with "..", such as base/a/../../x, throws IOException,
     * which onResponse reports as a failed download.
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
     * runOnUiThread lets the failure toast and the dialog dismissal happen on the UI thread
     * whichever thread calls this.
     */
    public void onFailure(Request request, IOException error) {
        activity.runOnUiThread(this);
    }

    public void onResponse(Response response) throws IOException {
        // The dialog is shown before any bytes are read. The success path posts its dismissal, and
        // the IOException path dismisses it through run().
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
            // Copies in 2048-byte chunks until read returns -1 at the end of the body.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();

            // DiskLruCache相关缓存操作
            try {
                // The cache and open step has its own catch, so a failure here is only logged and
                // the dialog is still dismissed afterwards.
                if (callback != null) {
                    File f = new File(FileUtil.getDir(
                            activity.getActivity(), "tempDownload")
                            + File.separator + dirName + File.separator
                            + subDirName + fileName);
                    OutputStream outputStream = callback.newOutputStream(0);
                    // The cache entry is committed only when copyFile reports success; otherwise
                    // the edit is aborted.
                    if (activity.copyFile(f, outputStream)) {
                        callback.commit();
                    } else {
                        callback.abort();
                    }

                    // The saved file is opened only if it exists and can be read.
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
                // The activity's cache, set up in PermissionCallback, is flushed after every
                // download, whether or not this one was cached.
                activity.mDiskLruCache.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissal is posted to the activity's handler so the dialog is touched on that
            // handler's thread rather than the network callback's.
            activity.uihandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.dismissDownloadDialog();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // Reached for stream errors and for a target rejected by resolveInside; both end in
            // run() on the UI thread.
            activity.runOnUiThread(this);
        } catch (Exception e) {
        } finally {
            // Each stream is closed in its own try, so an error closing the input does not skip
            // closing the output.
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
