/*
 * Locates H5Plus app folders under the app's external files directory. getAppRoot creates the root
 * on first use and caches its path with a trailing slash, and the other methods append an app id
 * to test for a WWW folder or delete that app's folder.
 */
package com.evvalio.byod.portal.util;

import android.content.Context;

import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modellib.model.AppItem;

import java.io.File;

public class H5PlusAppHelper {
    /**
     * This is a static field, so after the first getAppRoot call every later call reuses it,
     * whatever Context it passes.
     */
    private static String H5PLUS_APP_ROOT;

    public static String getAppRoot(Context context) {
        if (H5PLUS_APP_ROOT == null) {
            File file = new File(context.getExternalFilesDir(null), "H5Plus");
            if (!file.exists()) {
                file.mkdirs();
            }

            H5PLUS_APP_ROOT = file.getAbsolutePath() + "/";
        }
        return H5PLUS_APP_ROOT;
    }

    public static boolean appInstalled(Context context, AppItem appItem) {
        // For example, a root ending "/H5Plus/" and app id "a1" give ".../H5Plus/a1/WWW", and only
        // the existence of that folder counts as installed.
        String target = getAppRoot(context) + appItem.getAppId() + "/WWW";
        File f = new File(target);
        return f.exists();
    }

    public static void deleteApp(Context context, String appId) {
        String target = getAppPath(context, appId);
        File f = new File(target);
        // File.delete removes only empty directories, so the folder's contents are removed first.
        if (f.exists())
            FileUtils.deleteFolderFile(target, true);
    }

    /**
     * The trailing slash from getAppRoot lets the id be appended directly, with no separator added
     * here.
     */
    public static String getAppPath(Context context, String appId) {
        return getAppRoot(context) + appId;
    }

}
