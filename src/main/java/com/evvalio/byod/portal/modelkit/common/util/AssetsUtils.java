/*
 * Copies an asset folder tree to disk on a new thread and reports the outcome on the main thread
 * through an optional callback. Each getInstance call returns a fresh object. copyAssetsToSD
 * returns that object so the callback can be attached right afterwards.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a folder of the app's assets (the empty Office templates in "docs") to a folder on disk,
 * off the main thread; the callback is told on the main thread.
 */
public class AssetsUtils {

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }

    private final Context context;
    private FileOperateCallback callback;

    private AssetsUtils(Context context) {
        // Holds the application context so the background thread does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static AssetsUtils getInstance(Context context) {
        return new AssetsUtils(context);
    }

    public AssetsUtils copyAssetsToSD(final String srcPath, final String sdPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    copy(srcPath, sdPath);
                } catch (IOException e) {
                    // The first IOException stops the copy, and files already written stay on
                    // disk. A null exception message falls back to toString, so onFailed never
                    // receives null.
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final String result = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read only when this runs on the main thread, so one set
                        // right after copyAssetsToSD on the main thread is still seen. If none is
                        // set, the result is dropped.
                        if (callback == null) {
                            return;
                        }
                        if (result == null) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed(result);
                        }
                    }
                });
            }
        }).start();
        return this;
    }

    private void copy(String src, String dest) throws IOException {
        String[] names = context.getAssets().list(src);
        // An asset path with children is treated as a folder; a path with none is opened as a file
        // below.
        if (names != null && names.length > 0) {
            new File(dest).mkdirs();
            for (String name : names) {
                copy(src + "/" + name, dest + File.separator + name);
            }
            return;
        }
        InputStream in = context.getAssets().open(src);
        // FileOutputStream truncates, so an existing file at dest is overwritten.
        OutputStream out = new FileOutputStream(new File(dest));
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }
}
