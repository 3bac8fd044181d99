/*
 * Deletes everything inside both cache folders while keeping the folders themselves.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's internal and external cache folders (the "clear cache" setting).
 */
public class CacheCleanUtils {

    public static void cleanApplicationData(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        // getExternalCacheDir returns null when external storage is unavailable, so a null folder
        // is skipped.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are deleted first because File.delete fails on a non-empty folder;
                // failed deletes are ignored.
                deleteChildren(f);
            }
            f.delete();
        }
    }
}
