/*
 * Holds a compile-time developer flag, one shared set of image display options and a lazily
 * configured Universal Image Loader instance. getImageLoader is the entry point. The first call
 * that finds the loader uninitialised creates a hidden cache folder on external storage, then
 * builds a configuration from the shared options, an unbounded disk cache in that folder and a
 * weak-reference memory cache, and initialises the loader with it. Later calls return the same
 * instance unchanged.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.evvalio.byod.portal.modelkit.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public final class Constants {


	public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }
	
    /**
     * These are the default options for any image the loader shows without its own options. A
     * missing URI shows ic_empty, and decoded bitmaps are kept in memory and downsampled by a
     * whole-number factor. RGB_565 uses 2 bytes per pixel, so a 1000 by 1000 image takes about 2
     * MB instead of 4 MB in ARGB_8888.
     */
    public static DisplayImageOptions image_display_options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_empty)
            .cacheInMemory()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private static ImageLoader imageLoader = ImageLoader.getInstance();

    public static ImageLoader getImageLoader(Context context) {
        // The isInited check makes the set-up run only on a call that finds the loader
        // uninitialised. The context is needed on that call because the configuration and the
        // cache directory are built from it.
        if (imageLoader == null || !imageLoader.isInited()) {
            imageLoader = ImageLoader.getInstance();
            final String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
            final String dir = sdCard + "/.temp_tmp";
            File file = new File(dir);
            file.mkdirs();
            final File cacheDir = StorageUtils.getOwnCacheDirectory(context, dir);

            ImageLoaderConfiguration.Builder imageLoader_Builder = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(image_display_options)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .memoryCache(new WeakMemoryCache());

            imageLoader.init(imageLoader_Builder.build());
        }
        return imageLoader;
    }


}
