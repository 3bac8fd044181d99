/*
 * The authority must match the FileProvider declared for this package. getUriForFile throws when
 * the file lies outside the provider's configured paths, and the catch then falls back to a plain
 * file Uri.
 */
package com.evvalio.byod.portal.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * File to Uri for intents given to other apps (installer, viewers): from Android 7 a content Uri
 * of the app's FileProvider ("<package>.fileprovider"), before that a file Uri.
 */
public class UriUtils {

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (Exception e) {
                // no provider for this path: fall back to a file Uri
            }
        }
        return Uri.fromFile(file);
    }
}
