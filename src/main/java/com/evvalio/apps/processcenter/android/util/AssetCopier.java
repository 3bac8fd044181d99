/*
 * Copies a file or a whole directory tree out of the app's assets to a filesystem path on a
 * background thread, and reports the result on the main thread. copyAssets starts a
 * CopyAssetsTask, which calls copyAssetEntry and then posts what 1 or what 0 to a CallbackHandler
 * bound to the main looper. That handler calls the registered AssetCallback. The succeeded and
 * errorMessage fields carry the outcome from the copy to the task, and a single shared instance is
 * reused across calls.
 */
package com.evvalio.apps.processcenter.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {
    /**
     * Set by the first getInstance call; later calls return it and ignore their context argument.
     */
    private static AssetCopier instance = null;
    AssetCallback callback;
    /**
     * Result of the latest copyAssetEntry call; the recursion checks it to stop early, and
     * CopyAssetsTask checks it to pick the message.
     */
    volatile boolean succeeded;
    Context context;
    String errorMessage;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread posts the
     * message.
     */
    Handler handler = new CallbackHandler(this, Looper.getMainLooper());

    private AssetCopier(Context context) {
        this.context = context;
    }

    public static AssetCopier getInstance(Context context) {
        if (instance == null) {
            instance = new AssetCopier(context);
        }
        return instance;
    }

    /**
     * Returns at once; the handler reads callback when the result message is handled, not when the
     * copy starts.
     */
    public AssetCopier copyAssets(String assetPath, String targetPath) {
        new Thread(new CopyAssetsTask(this, assetPath, targetPath)).start();
        return this;
    }

    public void setCallback(AssetCallback assetCallback) {
        callback = assetCallback;
    }

    /**
     * Recursive copy: a non-empty listing of srcFile means a directory whose entries are copied
     * one by one, while an empty listing is treated as a file and streamed in 1024-byte chunks. No
     * destination directory is created here, so the parent of dstFile must already exist.
     */
    final void copyAssetEntry(Context context, String srcFile, String dstFile) {
        try {
            String filenames[] = context.getAssets().list(srcFile);
            if (filenames.length > 0) {
                for (String entry : filenames) {
                    copyAssetEntry(context, srcFile + File.separator + entry, dstFile + File.separator + entry);
                    // Stops at the first failing child so that its errorMessage is not overwritten
                    // by later successes.
                    if (!succeeded) {
                        return;
                    }
                }
            } else {
                File outFile = new File(dstFile);
                InputStream in = context.getAssets().open(srcFile);
                OutputStream out = new FileOutputStream(outFile);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                in.close();
                out.close();
            }
            // Reached after all of a directory's children succeeded, or after a file was written.
            succeeded = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Kept so that CopyAssetsTask can send it to the callback.
            errorMessage = e.getMessage();
            succeeded = false;
        }
    }

    public interface AssetCallback {
        void onFailed(String str);

        void onSuccess();
    }

}
