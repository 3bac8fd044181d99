/*
 * Another front end to the same process-wide Universal Image Loader that OAImageLoader uses, with
 * its own stub images and circle or rounded displayers. Every method configures the library only
 * when it is not configured yet, and each one builds its own configuration: 150 MB of disk cache
 * in displayImage and 15 MB in the others. So whichever method or class runs first fixes the cache
 * size and the default options for the whole process. displayImage and loadRoundImage1 pass their
 * options on each call and so always get their displayer; loadRoundImage relies on the defaults
 * plus LISTENER2.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.evvalio.byod.portal.modelkit.R;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class PortalImageLoader {

    private static PortalImageLoader instance;

    /**
     * Runs after the library has shown the image; if the view's tag still equals this URI, it
     * replaces the bitmap with a copy rounded at a 90-pixel corner radius.
     */
    private static final ImageLoadingListener LISTENER2 = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (view != null && view.getTag() != null && imageUri.equals(view.getTag()) && view instanceof ImageView) {
                int width = loadedImage.getWidth();
                int height = loadedImage.getHeight();
                int x = 0;
                int y = 0;
                // Works out the offset and side of a centred square: 400x300 gives x = 200 - 150 =
                // 50, y = 0 and width 300; 300x400 gives x = 0, y = 50 and height 300.
                if (width > height) {
                    x = (width / 2) - Math.round((float) height / 2);
                    y = (height / 2) - Math.round((float) height / 2);
                    width = height;
                } else {
                    x = (width / 2) - Math.round((float) width / 2);
                    y = (height / 2) - Math.round((float) width / 2);
                    height = width;
                }
                ((ImageView) view).setImageBitmap(RoundedBitmapDisplayer.roundCorners(loadedImage, new ImageViewAware((ImageView) view), 90));
            }
        }
    };

    private PortalImageLoader() {

    }

    public static PortalImageLoader getInstance() {
        if (instance == null) {
            instance = new PortalImageLoader();
        }
        return instance;
    }

    public void displayImage(Context context, String imageUri,
                             ImageView imageView) {
        // Built on every call and passed straight to displayImage, so the stub image shown while
        // loading and the 20-pixel rounded corners apply whatever configuration is active.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_default_image) // 设置在下载过程中的图片
                .cacheInMemory(true)
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(20)) // 显示圆角矩形图片（圆角图像）
                .build();
        if (!ImageLoader.getInstance().isInited()) {

            // These settings, including the 150 MB disk cache, take effect only if this call is
            // the first to configure the library.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context)
                    .discCacheFileNameGenerator(new FileNameGenerator() {
                        // Same sid stripping as OAImageLoader's generator: the sid value is
                        // removed from the URI and the file is named by the hashCode of what is
                        // left. It has no catch block, so every name is a hash.
                        @Override
                        public String generate(String imageUri) {
                            Uri uri = Uri.parse(imageUri);
                            String sid = uri.getQueryParameter("sid");
                            if (sid != null) {
                                sid = imageUri.replaceAll(sid, "");
                            } else {
                                sid = imageUri;
                            }
                            return String.valueOf(sid.hashCode());
                        }
                    }).discCacheSize(150 * 1024 * 1024)
                    .defaultDisplayImageOptions(
                            options).build();
            ImageLoader.getInstance().init(config);
        }
        ImageLoader.getInstance().displayImage(imageUri, imageView, options);
    }

    public void loadImage(Context context, String imageUri,
                          final ImageLoadingListener imageLoadingListener) {
        // Configures the library with a 15 MB disk cache and plain caching options if needed, then
        // loads without a view, so the bitmap reaches only the listener.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context)
                    .discCacheFileNameGenerator(new FileNameGenerator() {
                        @Override
                        public String generate(String imageUri) {
                            Uri uri = Uri.parse(imageUri);
                            String sid = uri.getQueryParameter("sid");
                            if (sid != null) {
                                sid = imageUri.replaceAll(sid, "");
                            } else {
                                sid = imageUri;
                            }
                            return String.valueOf(sid.hashCode());
                        }
                    }).discCacheSize(15 * 1024 * 1024)
                    .defaultDisplayImageOptions(
                            options).build();
            ImageLoader.getInstance().init(config);
        }
        ImageLoader.getInstance().loadImage(imageUri, imageLoadingListener);
    }

    public void loadRoundImage(Context context, String imageUri,
                               final ImageView imageView) {
        // The tag is set before loading so that LISTENER2 can tell whether this view still wants
        // this URI.
        imageView.setTag(imageUri);
        if (!ImageLoader.getInstance().isInited()) {
            // These defaults, with the circle-head stub and CircleBitmapDisplayer, take effect
            // only when this call is the one that configures the library.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.ic_defalt_circlehead) // 设置在下载过程中的图片
                    .cacheInMemory()
                    .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                    .displayer(new CircleBitmapDisplayer())
                    .build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context)
                    .discCacheFileNameGenerator(new FileNameGenerator() {
                        @Override
                        public String generate(String imageUri) {
                            Uri uri = Uri.parse(imageUri);
                            String sid = uri.getQueryParameter("sid");
                            if (sid != null) {
                                sid = imageUri.replaceAll(sid, "");
                            } else {
                                sid = imageUri;
                            }
                            return String.valueOf(sid.hashCode());
                        }
                    }).discCacheSize(15 * 1024 * 1024)
                    .defaultDisplayImageOptions(options)
                    .build();
            ImageLoader.getInstance().init(config);
        }
        // No options are passed, so the configured defaults decide the stub and the displayer;
        // LISTENER2 then swaps in its rounded bitmap.
        ImageLoader.getInstance().displayImage(imageUri, imageView, LISTENER2);
    }

    public void loadRoundImage1(Context context, String imageUri,
                                final ImageView imageView) {

        // The circle displayer is passed on each call, so it applies even when another method
        // configured the library.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .displayer(new CircleBitmapDisplayer())
                .build();

        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context)
                    .discCacheFileNameGenerator(new FileNameGenerator() {
                        @Override
                        public String generate(String imageUri) {
                            Uri uri = Uri.parse(imageUri);
                            try {
                                String sid = uri.getQueryParameter("sid");
                                // Without a sid, getQueryParameter gives null and replaceAll
                                // throws NullPointerException; the catch absorbs it, so the full
                                // URI is hashed instead.
                                imageUri = imageUri.replaceAll(sid, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return String.valueOf(imageUri.hashCode());
                        }
                    }).discCacheSize(15 * 1024 * 1024)
                    .defaultDisplayImageOptions(
                            options).build();
            ImageLoader.getInstance().init(config);
        }
        ImageLoader.getInstance().displayImage(imageUri, imageView, options);
    }
}
