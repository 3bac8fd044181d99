// Stand-in for the RongCloud IM SDK's file helper (not served by any registry): copies a file or writes a bitmap
// as JPEG into a folder; returns the new file, or null when it can't be written.
package io.rong.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static File copyFile(File src, String dir, String name) {
        File dest = target(dir, name);
        if (src == null || dest == null || !src.exists()) return null;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return dest;
        } catch (IOException e) {
            return null;
        }
    }

    public static File convertBitmap2File(Bitmap bitmap, String dir, String name) {
        File dest = target(dir, name);
        if (bitmap == null || dest == null) return null;
        try (OutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return dest;
        } catch (IOException e) {
            return null;
        }
    }

    private static File target(String dir, String name) {
        if (dir == null || name == null) return null;
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) return null;
        return new File(folder, name);
    }
}
