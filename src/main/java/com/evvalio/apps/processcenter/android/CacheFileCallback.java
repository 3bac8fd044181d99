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
    final DiskCache.DiskLruCacheEditor callback;
    final String fileDir;
    final String fileName;

    CacheFileCallback(FormOtherActivity activity1, String s, String s1, DiskCache.DiskLruCacheEditor disklrucacheeditor)
    {
        activity = activity1;
        fileDir = s;
        fileName = s1;
        callback = disklrucacheeditor;
    }

    @Override
    public void onFailure(Request f, IOException ioexception)
    {
        activity.progressDialog.dismiss();
        Toast.makeText(activity.getActivity(), StringIds.p_download_faile, 0).show();
    }

    @Override
    public void onResponse(Response j)
        throws IOException
    {
        activity.openDownloadDialog();
        byte abyte0[] = new byte[2048];
        String s = (new StringBuilder(String.valueOf(FileUtil.getDiskCacheDir(activity.getActivity(), "tempDownload")))).append(File.separator).append(fileDir).append(File.separator).append(fileName).toString();
        FileOutputStream fileoutputstream = null;
        InputStream inputstream = null;
        try
        {
            inputstream = j.body().byteStream();
            j.body().contentLength();
            File file = new File(s);
            fileoutputstream = new FileOutputStream(file);
            do
            {
                int i = inputstream.read(abyte0);
                if (i == -1)
                {
                    break;
                }
                fileoutputstream.write(abyte0, 0, i);
            } while (true);
            fileoutputstream.flush();
            try {
                if (callback != null) {
                    File file1 = new File((new StringBuilder(String.valueOf(FileUtil.getDiskCacheDir(activity.getActivity(), "tempDownload")))).append(File.separator).append(fileDir).append(File.separator).append(fileName).toString());
                    OutputStream outputstream = callback.newOutputStream(0);
                    if (activity.copyFile(file1, outputstream)) {
                        callback.commit();
                    } else {
                        callback.abort();
                    }
                    if (file1.exists() && file1.canRead()) {
                        FileOpener.openFile(activity.getActivity(), (new StringBuilder(String.valueOf(FileUtil.getDiskCacheDir(activity.getActivity(), "tempDownload")))).append(File.separator).append(fileDir).append(File.separator).append(fileName).toString());
                    }
                }
                activity.mDiskLruCache.flush();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            activity.progressDialog.dismiss();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
            activity.runOnUiThread(this);
        }
        catch (Exception exception)
        {
        }
        finally
        {
            if (inputstream != null)
                try
                {
                    inputstream.close();
                }
                catch (IOException ioexception1) { }
            if (fileoutputstream != null)
                try
                {
                    fileoutputstream.close();
                }
                catch (IOException ioexception2) { }
        }
    }

    /**
     * Runs on the UI thread: closes the download dialog and tells the user the download failed.
     */
    @Override
    public void run()
    {
        activity.dismissDownloadDialog();
        Toast.makeText(activity.getActivity(), StringIds.p_download_faile, 0).show();
    }
}
