/*
 * Receives an OkHttp download and writes it to dirPath/fileName. On a response it opens the
 * download dialog, copies the body to the file, opens the saved file if it can be read, and
 * dismisses progressDialog. A request failure, or an IOException while copying, posts this object
 * to the UI thread, where run reports the failure.
 */
package com.evvalio.apps.processcenter.android;

import android.widget.Toast;

import com.evvalio.apps.processcenter.android.util.FileOpener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DownloadCallback implements com.squareup.okhttp.Callback, Runnable {
    final FormActivity activity;
    final String dirPath, fileName;

    DownloadCallback(FormActivity activity, String dirPath, String fileName) {
        this.activity = activity;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        activity.runOnUiThread(this);
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        activity.openDownloadDialog();
        InputStream is = null;
        // Data is copied in chunks of at most 2048 bytes, so a 5000-byte body needs at least three
        // reads before read returns -1.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        // 下载文件的保存路径
        String savePath = dirPath + File.separator + fileName;
        try {
            is = response.body().byteStream();
            response.body().contentLength();
            File file = new File(savePath);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }

            // 下载完成
            fos.flush();

            try {
                File f = new File(dirPath + File.separator + fileName);
                // The file is opened only if it exists and can be read; an error while opening it
                // is printed and does not count as a failed download.
                if (f.exists() && f.canRead()) {
                    FileOpener.openFile(activity.getActivity(), dirPath + File.separator + fileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.progressDialog.dismiss();
        } catch (IOException e) {
            // 下载失败时关闭对话框并提示，流在 finally 中关闭
            e.printStackTrace();
            // fos is non-null only once the file was created, so only then is the partial file
            // removed.
            if (fos != null) {
                new File(savePath).delete();
            }
            activity.runOnUiThread(this);
        } catch (Exception e) {
        } finally {
            // Other exceptions are swallowed without a toast. Either way, both streams are closed
            // here, each in its own try, so one failing close does not skip the other.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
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
        Toast.makeText(activity.getActivity(), StringIds.portal_down_fail, Toast.LENGTH_SHORT).show();
    }
}
