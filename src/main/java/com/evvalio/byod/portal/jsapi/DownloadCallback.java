/*
 * Handles the result of an asynchronous OkHttp download started by WebFragment2. On success it
 * streams the response body into a file under the tempDownload disk cache directory, copies that
 * file into a DiskLruCache entry through the given editor, opens it, flushes the cache and
 * dismisses the loading dialog on the UI thread. Failures reported by OkHttp and exceptions thrown
 * while saving both end in onFailure, which dismisses the dialog and shows an error toast. The
 * handler, dialog, cache and copy helper all belong to the outer fragment.
 */
package com.evvalio.byod.portal.jsapi;

import android.widget.Toast;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modelkit.common.util.DiskLruCache;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modelkit.common.util.OpenFileUtil;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DownloadCallback implements com.squareup.okhttp.Callback {

    final WebFragment2 outer;
    /**
     * The saved path is getDiskCacheDir(activity, "tempDownload") + separator + fileName +
     * separator + subPath + extension, so subPath and extension are joined with no separator:
     * fileName "a", subPath "report" and extension ".pdf" give .../a/report.pdf.
     */
    final String fileName;
    final String subPath;
    final String extension;
    /**
     * May be null; the file is then still written, but it is neither cached nor opened.
     */
    final DiskLruCache.Editor editor;

    DownloadCallback(WebFragment2 outer, String fileName, String subPath, String extension, DiskLruCache.Editor editor) {
        this.outer = outer;
        this.fileName = fileName;
        this.subPath = subPath;
        this.extension = extension;
        this.editor = editor;
    }

    @Override
    public void onFailure(Request call, IOException e) {
        // OkHttp runs callbacks off the main thread, so the dialog and toast work is posted to the
        // fragment's UI handler.
        outer.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (outer.loadingDialog != null) {
                    outer.loadingDialog.dismiss();
                }
                Toast.makeText(outer.getActivity(), R.string.portal_app_err,
                        Toast.LENGTH_SHORT).show();
            }
        });
        // 下载失败
    }

    @Override
    public void onResponse(Response response)
            throws IOException {
        outer.openDownloadDialog();
        InputStream is = null;
        // Copies in 2048-byte chunks until read returns -1 at end of stream.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        String onlineSavePath = FileUtils.getDiskCacheDir(
                outer.getActivity(), "tempDownload")
                + File.separator
                + fileName
                + File.separator + subPath + extension;
        try {
            is = response.body().byteStream();
            response.body().contentLength();

            File file = new File(onlineSavePath);
            // If the fileName directory does not exist this throws FileNotFoundException, which
            // the outer catch routes to onFailure.
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            try {
                if (editor != null) {
                    File localSavePath = new File(FileUtils.getDiskCacheDir(outer.getActivity(),
                            "tempDownload") + File.separator + fileName
                            + File.separator + subPath + extension);
                    // Entry index 0 receives the copy; commit only when copyFile reports success,
                    // otherwise abort so the incomplete entry is dropped.
                    OutputStream os = editor.newOutputStream(0);
                    if (outer.copyFile(localSavePath, os)) {
                        editor.commit();
                    } else {
                        editor.abort();
                    }
                    // The file is opened whether the cache entry was committed or aborted, as long
                    // as it is readable.
                    if (localSavePath.exists() && localSavePath.canRead()) {
                        OpenFileUtil.openDownloadFile(
                                outer.getActivity(),
                                FileUtils.getDiskCacheDir(
                                        outer.getActivity(), "tempDownload") + File.separator + fileName
                                        + File.separator + subPath + extension);// 打开文件
                    }
                }
                // Exceptions from the cache steps are only logged here, so they do not reach
                // onFailure and the dialog is still dismissed below.
                outer.diskCache.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            outer.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    outer.loadingDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // 下载失败
            onFailure(response.request(), null);
        } finally {
            // Each stream is closed in its own try so a failure closing one does not skip the
            // other; close errors are ignored.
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


}
