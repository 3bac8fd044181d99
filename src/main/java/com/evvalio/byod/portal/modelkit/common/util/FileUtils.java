package com.evvalio.byod.portal.modelkit.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File helpers of the H5 containers: the download cache folder, cache keys, folder sizes and the
 * local path behind a picked Uri.
 */
public class FileUtils {

    /** The app's external cache folder (internal one when no card is mounted) plus uniqueName. */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cache = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cache = context.getExternalCacheDir();
        }
        if (cache == null) {
            cache = context.getCacheDir();
        }
        return new File(cache.getPath() + File.separator + uniqueName);
    }

    /** MD5 hex of the key, so any URL becomes a valid file name; the hash code if MD5 is absent. */
    public static String hashKeyForDisk(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }

    /** Total size in bytes of the files under file (0 for a missing folder). */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] list = file.listFiles();
        if (list == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : list) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** Every file under path, oldest first (so callers can delete from the front). */
    public static List<File> getFileSort(String path) {
        List<File> files = new ArrayList<File>();
        collect(new File(path), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        return files;
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, out);
            } else {
                out.add(f);
            }
        }
    }

    /** Deletes the files under filePath, and the folder itself when deleteThisPath is set. */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        File[] list = file.listFiles();
        if (list != null) {
            for (File f : list) {
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    /** Local file path of a file: or content: Uri, null when it cannot be found. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
