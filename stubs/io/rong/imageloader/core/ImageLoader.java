// Stand-in for the RongCloud SDK's repackaged image loader (io.rong.imageloader, not served by any registry):
// hands loads on to the served Universal Image Loader singleton (initialised by the application).
package io.rong.imageloader.core;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;

import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private static com.nostra13.universalimageloader.core.ImageLoader uil() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public void loadImage(String uri, final ImageLoadingListener listener) {
        uil().loadImage(uri, new com.nostra13.universalimageloader.core.assist.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null) listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
                // Only the cause is passed on here; the failure type that Universal Image Loader's
                // FailReason reports through getType() is dropped.
                if (listener != null) listener.onLoadingFailed(imageUri, view, new FailReason(reason == null ? null : reason.getCause()));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) listener.onLoadingCancelled(imageUri, view);
            }
        });
    }

    /**
     * This returns the served loader's older DiscCacheAware, not the DiskCache that Universal
     * Image Loader 1.9 returns from getDiskCache.
     */
    public DiscCacheAware getDiskCache() {
        return uil().getDiscCache();
    }
}
