// Stand-in for the Baidu face-login SDK (see ../APIService): where the captured face image is kept
// (the app's files folder) and how it is read back.
package com.baidu.aip.fl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveUtil {

    public static String loadCameraBitmapPath(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }

    public static Bitmap loadBitmapFromPath(Context context, String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** Writes the bitmap as JPEG under the files folder; returns false when writing fails. */
    public static boolean saveCameraBitmap(Context context, Bitmap bitmap, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
