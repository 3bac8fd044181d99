/*
 * Wraps the Universal Image Loader singleton for showing images in ImageView widgets, and offers
 * one call that wipes image caches together with WebView data. displayImage lazily initializes the
 * shared loader with a default configuration the first time it runs, and later calls reuse that
 * configuration. clearImageCache reaches into several separate stores: the loader's memory and
 * disc caches, app cache data through CacheCleanUtils, the WebView databases and cookies, and
 * Glide's memory cache.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.bumptech.glide.Glide;

public class MyImageLoader {
    private static MyImageLoader instance;
    private MyImageLoader(){}

    public static MyImageLoader getInstance() {
        if (instance == null) {
            instance = new MyImageLoader();
        }
        return instance;
    }

    /**
     * Must run on the main thread, because Glide's clearMemory requires it. A failure while
     * removing cookies is only printed, not thrown to the caller.
     */
    public void clearImageCache(Context context) {
        ImageLoader mImageLoader=ImageLoader.getInstance();
        mImageLoader.clearMemoryCache();
        mImageLoader.clearDiscCache();
        context.getCacheDir().delete();

        CacheCleanUtils.cleanApplicationData(context);//清理缓存功能（内部缓存或外部缓存）

        context.deleteDatabase("webview.db");//WebView缓存数据库
        context.deleteDatabase("webviewCache.db");//WebView缓存cache
        //清理WebView的cookie、缓存等
        Glide.get(MyApplication.getInstance()).clearMemory();
        try {
            // The legacy cookie call used below API 21 expects CookieSyncManager to exist first.
            // On 21 and later removal is asynchronous, and the empty callback discards whether any
            // cookie was removed.
            CookieSyncManager.createInstance(context);
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                    }
                });
            } else {
                CookieManager.getInstance().removeAllCookie();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayImage(Context context, String uri, ImageView imageView){
        // Initialization happens once per process. The stub image, memory and disc caching and the
        // 150 MB disc cache built from the first call's context then apply to every later call.
        if(!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.ic_default_image)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .discCacheSize(150 * 1024 * 1024) // 150 Mb
                    .defaultDisplayImageOptions(options)
                    .build();

            ImageLoader.getInstance().init(config);
        }
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

}
