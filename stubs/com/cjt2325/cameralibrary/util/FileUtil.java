// Stand-in for the CJT camera view library (see ../JCameraView): writes a picture as JPEG under a folder
// of external storage and gives back its path ("" when it cannot be written).
package com.cjt2325.cameralibrary.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    private static int count;

    public static String saveBitmap(String dir, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return "";
        }
        File file;
        synchronized (FileUtil.class) {
            file = new File(folder, "picture_" + System.currentTimeMillis() + "_" + (count++) + ".jpg");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
