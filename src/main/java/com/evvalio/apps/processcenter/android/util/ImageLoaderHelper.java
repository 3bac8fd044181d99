/*
 * Wraps the Universal Image Loader singleton. Every display call first initializes the loader once
 * with default options, then passes the URL, view and a listener to displayImage. The two display
 * variants tag the view with its URL so the listener can tell whether the view still expects that
 * image.
 */
package com.evvalio.apps.processcenter.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.evvalio.apps.processcenter.android.DrawableIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class ImageLoaderHelper {

	private ImageLoaderHelper() {
	}

	private static final ImageLoadingListener roundedListener = new RoundedImageLoadingListener();
	private static final ImageLoadingListener plainListener = new PlainImageLoadingListener();

	private static ImageLoaderHelper instance;

	public static ImageLoaderHelper getInstance() {
		if (instance == null) {
			instance = new ImageLoaderHelper();
		}
		return instance;
	}

	public void displayRoundedImage(Context context, String url, ImageView view) {
		initImageLoader(context);
		// RoundedImageLoadingListener compares this tag with the loaded URI before it draws the
		// bitmap.
		view.setTag(url);
		displayImageWithListener(context, url, view, roundedListener);
	}

	public void displayImageWithListener(Context context, String url, ImageView view, ImageLoadingListener listener) {
		initImageLoader(context);
		ImageLoader.getInstance().displayImage(url, view, listener);
	}

	public void clearMemoryCache2() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	public void displayImage2(Context context, String url, ImageView view) {
		initImageLoader(context);
		view.setTag(url);
		displayImageWithListener(context, url, view, plainListener);
	}

	public void initImageLoader(Context context) {
		// Runs only until the loader is initialized; later calls keep the first configuration and
		// the Context given at that time.
		if (!ImageLoader.getInstance().isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(DrawableIds.ic_default_image).cacheInMemory()
					.cacheOnDisc().build();
			// The disc cache limit is 5 * 3 * 1024 * 1024 = 15,728,640 bytes, which is 15 MB.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).discCacheSize(5 * 3 * 1024 * 1024).defaultDisplayImageOptions(options).build();
			ImageLoader.getInstance().init(config);
		}
	}
}
