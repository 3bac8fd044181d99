/*
 * Once storage permission is granted, prepares the tempDownload cache directory and opens the
 * activity's mDiskLruCache in it. The download callbacks later write their temporary files into
 * that same directory and flush this cache.
 */
package com.evvalio.apps.processcenter.android;

import com.gun0912.tedpermission.PermissionListener;

import com.evvalio.apps.processcenter.android.util.DiskCache;
import com.evvalio.apps.processcenter.android.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

class StoragePermissionListener implements PermissionListener {

    final FormActivity activity;

    StoragePermissionListener(FormActivity activity)
    {
        this.activity = activity;
    }

    /**
     * On denial nothing changes, so mDiskLruCache keeps whatever value it had before.
     */
    @Override
    public void onPermissionDenied(ArrayList<String> arraylist)
    {
    }

    @Override
    public void onPermissionGranted()
    {
        try
        {
            File file = FileUtil.getDiskCacheDir(activity.getActivity(), "tempDownload");
            if (!file.exists())
            {
                file.mkdirs();
            }
            // If opening fails the exception is printed and the field is left unchanged.
            activity.mDiskLruCache = DiskCache.open(file, 0, 1, 31457280L);
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }
}
