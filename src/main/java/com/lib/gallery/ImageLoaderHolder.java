/*
 * Lazily configures the shared Universal Image Loader instance and returns it, with default
 * display options, an unlimited disk cache under ".temp_tmp" in external storage and a
 * weak-reference memory cache. Configuration runs only while the loader is uninitialized, so later
 * calls reuse the first setup.
 */
package com.lib.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/** Singleton for easier work with {@link ImageLoader} */
public final class ImageLoaderHolder {

	private static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared defaults: a placeholder for empty URIs, memory caching, power-of-two subsampling via
	 * IN_SAMPLE_INT, and RGB_565, which uses 2 bytes per pixel instead of 4.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(DrawableResources.ic_empty).cacheInMemory().imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

	public static ImageLoader getInitializedLoader(final Context context) {
		if (imageLoader == null || !imageLoader.isInited()) {
			imageLoader = ImageLoader.getInstance();
			String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.temp_tmp";
			// The directory is created up front, before the loader's disc cache is pointed at it.
			new File(cacheDir).mkdirs();
			File file = StorageUtils.getOwnCacheDirectory(context, cacheDir);
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
			.defaultDisplayImageOptions(defaultOptions)
			.discCache(new UnlimitedDiscCache(file))
			.memoryCache(new WeakMemoryCache());
			imageLoader.init(builder.build());
		}
		return imageLoader;
	}
}
