/*
 * Routes image loading through the global Universal Image Loader, calling init before every load
 * so the library is configured once with a default head placeholder, memory and disc caching and a
 * 15 MB disc cache. The ImageView overloads that take no listener first set the view's tag to the
 * url. Their listeners then set the bitmap only when the tag still equals the finished url, so a
 * view reused for another url keeps the newer image. loadImageWithRound does the same but rounds
 * the bitmap's corners first.
 */
package com.evvalio.modules.choosepersonmodule.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import app.res.DrawableApp;

public class OAImageLoader {
	private static OAImageLoader instance;

	private OAImageLoader() {
	}

	public static OAImageLoader getInstance() {
		if (instance == null) {
			instance = new OAImageLoader();
		}
		return instance;

	}

	/**
	 * Sets the loaded bitmap only on an ImageView whose tag still equals imageUri.
	 */
	private static final ImageLoadingListener LISTENER = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (view != null && view.getTag() != null) {
				if (imageUri.equals(view.getTag())) {
					if (view instanceof ImageView) {
						((ImageView) view).setImageBitmap(loadedImage);
					}
				}
			}
		};

	};
	private static final ImageLoadingListener LISTENER2 = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// An empty image uri completes at once without a bitmap; the placeholder stays.
			if (loadedImage != null && view != null && view.getTag() != null) {
				if (imageUri.equals(view.getTag())) {
					if (view instanceof ImageView) {
						int width = loadedImage.getWidth();
						int height = loadedImage.getHeight();
						int round;
						if (width > height) {
							round = height;
						} else {
							round = width;
						}
						// Corner radius is 10 pixels, passed straight to the library's rounding
						// helper.
						loadedImage = RoundedBitmapDisplayer.roundCorners(loadedImage, new ImageViewAware((ImageView) view), 10);
						((ImageView) view).setImageBitmap(loadedImage);
					}
				}
			}
		};

	};

	public void displayImage(Context context, String urlString, ImageView iv) {
		init(context);
		ImageLoader.getInstance().displayImage(urlString, iv);
	}

	/**
	 * Returns at once when the library is already initialised, so the context and options of the
	 * first call stay in force.
	 */
	public void init(Context context) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}

		DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(DrawableApp.user_head_default).cacheInMemory().cacheOnDisc().build();
		final ImageLoaderConfiguration builder = new ImageLoaderConfiguration.Builder(context)
				.discCacheSize(15 * 1024 * 1024).defaultDisplayImageOptions(mDisplayImageOptions).build();
		ImageLoader.getInstance().init(builder);
	}

	/**
	 * Loads a bitmap with no target view; the result only reaches the given listener.
	 */
	public void loadImage(Context context, String urlString, ImageLoadingListener listener) {
		init(context);
		ImageLoader.getInstance().loadImage(urlString, listener);
	}

	public void loadImageWithRound(Context context, String urlString, ImageView imageView) {
		init(context);
		imageView.setTag(urlString);
		loadImage(context, urlString, imageView, LISTENER2);
	}

	/**
	 * Frees only the memory cache; the disc cache stays, and nothing happens before init.
	 */
	public void onLowMemory() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	/**
	 * Sets no tag, so LISTENER and LISTENER2 act here only if the caller already tagged the view
	 * with urlString.
	 */
	public void loadImage(Context context, String urlString, ImageView imageView,
			ImageLoadingListener listener) {
		init(context);
		ImageLoader.getInstance().displayImage(urlString, imageView, listener);
	}

	public void loadImage(Context context, String urlString, ImageView imageView) {
		init(context);
		imageView.setTag(urlString);
		loadImage(context, urlString, imageView, LISTENER);
	}

}
