/*
 * Sets up FormOtherActivity once the requested permissions are granted: it initializes the views,
 * creates the tempDownload directory if needed and opens the disk cache there. A denial does
 * nothing.
 */
package com.evvalio.apps.processcenter.android;

import com.gun0912.tedpermission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.evvalio.apps.processcenter.android.util.DiskCache;
import com.evvalio.apps.processcenter.android.util.FileUtil;

class PermissionCallback implements PermissionListener {
    final FormOtherActivity activity;

    PermissionCallback(FormOtherActivity activity) {
        this.activity = activity;
    }

    public void onPermissionGranted() {
        activity.initView();
        try {
            File cacheDir = FileUtil.getDir(activity.getActivity(), "tempDownload");// 缓存文件所在位置
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The cache is shared through the activity's mDiskLruCache field, which the download
            // callbacks flush. An IOException here is only logged and leaves the field unchanged.
            activity.mDiskLruCache = DiskCache.open(cacheDir,
                    0, 1, 31457280L);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onPermissionDenied(ArrayList<String> arrayList) {
    }
}
