/*
 * Saves a downloaded HTTP body to a temporary file, copies that file into a disk LRU cache entry
 * and then opens the temporary file for the user. OkHttp calls onResponse or onFailure, and the
 * same object also serves as the Runnable for the failure path. A failed request, or an
 * IOException while saving, runs run() on the UI thread, which closes the dialog and shows a
 * toast. onResponse opens the activity's download dialog and, on success, closes it by posting to
 * the activity's uihandler.
 */
package com.evvalio.apps.processcenter.android;

import android.widget.Toast;

import com.evvalio.apps.processcenter.android.util.DiskCache;
import com.evvalio.apps.processcenter.android.util.FileOpener;
import com.evvalio.apps.processcenter.android.util.FileUtil;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class CacheFileCallback implements Callback, Runnable {

    final FormOtherActivity activity;
    /**
     * Editor for the cache entry being filled; when null, the file is only written to the temp
     * folder, not cached or opened.
     */
    final DiskCache.DiskLruCacheEditor callback;
    final String fileDir;
    final String fileName;

    CacheFileCallback(FormOtherActivity formOtherActivity, String fileDir, String fileName, DiskCache.DiskLruCacheEditor disklrucacheeditor)
    {
        activity = formOtherActivity;
        this.fileDir = fileDir;
        this.fileName = fileName;
        callback = disklrucacheeditor;
    }

    @Override
    public void onFailure(Request request, IOException ioexception)
    {
        // No response arrived, so the failure toast is shown through run(), which runOnUiThread
        // executes on the main thread.
        activity.runOnUiThread(this);
    }

    @Override
    public void onResponse(Response response)
        throws IOException
    {
        activity.openDownloadDialog();
        byte buffer[] = new byte[2048];
        // Target is <tempDownload cache dir>/fileDir/fileName; for fileDir "a1" and fileName
        // "x.pdf" it ends in tempDownload/a1/x.pdf. The fileDir folder must already exist, or
        // FileOutputStream throws FileNotFoundException and the IOException branch below reports
        // failure.
        String filePath = (new StringBuilder(String.valueOf(FileUtil.getDiskCacheDir(activity.getActivity(), "tempDownload")))).append(File.separator).append(fileDir).append(File.separator).append(fileName).toString();
        FileOutputStream fileoutputstream = null;
        InputStream inputstream = null;
        try
        {
            inputstream = response.body().byteStream();
            response.body().contentLength();
            File file = new File(filePath);
            fileoutputstream = new FileOutputStream(file);
            do
            {
                // Copies in 2048-byte chunks until read returns -1; only len bytes are written
                // because a read may fill just part of the buffer.
                int len = inputstream.read(buffer);
                if (len == -1)
                {
                    break;
                }
                fileoutputstream.write(buffer, 0, len);
            } while (true);
            fileoutputstream.flush();
            try {
                if (callback != null) {
                    File file1 = new File((new StringBuilder(String.valueOf(FileUtil.getDiskCacheDir(activity.getActivity(), "tempDownload")))).append(File.separator).append(fileDir).append(File.separator).append(fileName).toString());
                    // Writes value index 0 of the entry; commit keeps it only when copyFile
                    // reports success, otherwise abort drops the partial copy.
                    OutputStream outputstream = callback.newOutputStream(0);
                    if (activity.copyFile(file1, outputstream)) {
                        callback.commit();
                    } else {
                        callback.abort();
                    }
                    // Opens the temp-folder copy, not the cached one, so the file is shown even
                    // when the cache copy was aborted.
                    if (file1.exists() && file1.canRead()) {
                        FileOpener.openFile(activity.getActivity(), (new StringBuilder(String.valueOf(FileUtil.getDiskCacheDir(activity.getActivity(), "tempDownload")))).append(File.separator).append(fileDir).append(File.separator).append(fileName).toString());
                    }
                }
                // Flushes the activity's cache even when callback is null; any error here or in
                // the copy is only logged, and the dialog still closes.
                activity.mDiskLruCache.flush();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The dialog is closed through the activity's UI handler rather than directly on the
            // callback's thread.
            activity.uihandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.dismissDownloadDialog();
                }
            });
        }
        catch (IOException ioexception)
        {
            // Any stream or file IOException takes the failure path: log it, then close the dialog
            // and toast on the UI thread.
            ioexception.printStackTrace();
            activity.runOnUiThread(this);
        }
        catch (Exception exception)
        {
        }
        finally
        {
            // Both streams are closed on every path, and close errors are ignored so one cannot
            // stop the other from closing.
            if (inputstream != null)
                try
                {
                    inputstream.close();
                }
                catch (IOException ignored) { }
            if (fileoutputstream != null)
                try
                {
                    fileoutputstream.close();
                }
                catch (IOException ignored) { }
        }
    }

    /**
     * Runs on the UI thread: closes the download dialog and tells the user the download failed.
     */
    @Override
    public void run()
    {
        activity.dismissDownloadDialog();
        Toast.makeText(activity.getActivity(), StringIds.p_download_faile, Toast.LENGTH_SHORT).show();
    }
}
