/*
 * Resolves a chosen file Uri to a java.io.File in up to three steps. A file: Uri gives its path
 * directly, and a readable path found by FileUtils.getPath is used as it is. Otherwise the content
 * is copied into the app's cache folder under the provider's display name. For a non-null Uri a
 * File is always returned, even when the copy fails.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.database.Cursor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a file picked through the system chooser (a content: Uri on Android 7 and later) into a
 * local file the web page can upload: its real path when known, else a copy in the cache folder.
 */
public class FileUriUtil {

    public static File getFileFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String path = FileUtils.getPath(context, uri);
        // A path that exists but can't be read falls through to copying.
        if (path != null && new File(path).canRead()) {
            return new File(path);
        }
        // getName strips any directory part of the display name, so the copy lands directly in the
        // cache folder; a later pick with the same name overwrites it.
        File out = new File(context.getCacheDir(), new File(displayName(context, uri)).getName());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream os = new FileOutputStream(out);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            os.close();
            in.close();
        } catch (Exception e) {
            // A failed copy is only logged, so the returned File may then be empty, partial or
            // absent.
            e.printStackTrace();
        }
        return out;
    }

    private static String displayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                if (name != null) {
                    return name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Without a display name, the copy gets a time-based name: "upload_" followed by the
        // current milliseconds.
        return "upload_" + System.currentTimeMillis();
    }
}
