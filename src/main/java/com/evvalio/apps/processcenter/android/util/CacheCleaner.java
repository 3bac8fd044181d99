/*
 * Clears the image loader's memory and disk caches, the WebView databases and cookies, and the
 * app's cache directory. All of these steps run inside one try block, so an exception stops the
 * remaining steps and is only printed.
 */
package com.evvalio.apps.processcenter.android.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.File;

import com.evvalio.apps.processcenter.android.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * App缓存清理
 */
public class CacheCleaner {

    public static void clearCache() {
        try {
            //清理ImageLoader缓存
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiscCache();

            //清理WebView缓存
            MyApplication.getInstanceRef().get().deleteDatabase("WebView.db");
            MyApplication.getInstanceRef().get().deleteDatabase("WebViewCache.db");
            CookieSyncManager.createInstance((Context) MyApplication.getInstanceRef().get());//创建CookieSyncManager
            // Cookie removal completes asynchronously, and the callback ignores its result.
            CookieManager.getInstance().removeAllCookies(new NoopCookieCallback());//清空Cookie


            //清空app应用程序自己的缓存文件
            deleteRecursively(MyApplication.getInstanceRef().get().getCacheDir());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works depth-first, deleting children before their parent, because a directory must be empty
     * before it can be deleted. listFiles returns null for a plain file, which ends the recursion;
     * failed deletes are ignored.
     */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
