/*
 * Gives the cache folder for H5 downloads and formats byte counts with binary units.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import com.evvalio.byod.portal.modelkit.application.MyApplication;

import java.text.DecimalFormat;

/**
 * Helpers of the H5 file screens: where the H5 apps' downloaded files are cached, and file sizes
 * as text.
 */
public class AwsFileManagerUtils {

    /** Folder holding the files that H5 apps downloaded (one sub-folder per app). */
    public static String getH5ResourcePath() {
        // The folder comes from FileUtils under the name "tempDownload".
        return FileUtils.getDiskCacheDir(MyApplication.getInstance(), "tempDownload").getAbsolutePath();
    }

    /** Size as "512B", "1.5KB", "2.25MB" or "1.02GB". */
    public static String convertFileSize(long size) {
        // Up to two decimals are kept, with trailing zeros dropped. E.g. 1536 gives "1.5KB", 2048
        // gives "2KB" and 2359296 gives "2.25MB". Sizes under 1024, negatives included, are shown
        // as plain bytes.
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
