/*
 * Wraps the shared Universal Image Loader. Every public method first calls init, which configures
 * the library once with a placeholder image, memory and disc caching and a 15 MB disc cache, and
 * then displays or loads a URL. The view-based loadImage variants tag the view with its URL and
 * finish through a listener that sets the bitmap only if the tag still matches. The rounded
 * variant also rounds the corners, and onLowMemory drops the memory cache.
 */
package com.evvalio.apps.taskmgt.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evvalio.apps.taskmgt.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class OAImageLoader {
	private static OAImageLoader instance;
	private OAImageLoader(){}
	public static OAImageLoader getInstance(){
		if(instance == null){
			instance = new OAImageLoader();
		}
		return instance;

	}
	
	public void displayImage(Context context ,String url, ImageView imageView){
		init(context);
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	public void init(Context context) {
		// Skipped when MyImageLoader or an earlier call has already initialised the library, in
		// which case those settings apply instead.
		if(!ImageLoader.getInstance().isInited()){
		 	DisplayImageOptions mAOptions = new DisplayImageOptions.Builder()
			 .showStubImage(R.drawable.ic_default_image)
	         .cacheInMemory()
	         .cacheOnDisc()
	         .build();
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
			.discCacheSize(15*1024*1024)
			.defaultDisplayImageOptions(mAOptions)
			.build();			
			ImageLoader.getInstance().init(configuration);
		}
	}
	
	/**
	 * Loads the image without binding it to a view; the bitmap reaches the caller only through the
	 * listener.
	 */
	public void loadImage(Context context ,String url,ImageLoadingListener listener){
		init(context);
		ImageLoader.getInstance().loadImage(url,listener);
	}
	
	private static final ImageLoadingListener LISTENER = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (view != null) {
				// The tag is compared with the finished URL, so a view reused for another URL, as
				// in a recycled list row, is not given a stale image.
				if (view.getTag() != null ) {
					if (imageUri.equals(view.getTag()) && view instanceof ImageView) {
						((ImageView)view).setImageBitmap(loadedImage);
					}
				}
			}
		}
	};

	public void loadImage(Context context ,String url,ImageView view) {
		init(context);
		// The tag must be set before loading starts, because the listener compares it with the
		// completed URL.
		view.setTag(url);
		loadImage(context,url,view,LISTENER);
	}
	
	
	private static final ImageLoadingListener LISTENER2 = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (view != null) {
				if (view.getTag() != null ) {
					// a person without a photo (empty url) completes with no bitmap
					if (imageUri.equals(view.getTag()) && view instanceof ImageView && loadedImage != null) {
						// The bitmap is redrawn with corners rounded at a 90-pixel radius before
						// it is set on the view.
						int picWeight = loadedImage.getWidth();
						int picHeight = loadedImage.getHeight();
						int widthLimt = picWeight< picHeight? picWeight:picHeight;
						((ImageView)view).setImageBitmap(RoundedBitmapDisplayer.roundCorners(loadedImage, new ImageViewAware(((ImageView)view)), 90));
					}
				}
			}
		}
	};

	public void loadImageWithRound(Context context ,String url,ImageView view) {
		init(context);
		view.setTag(url);
		loadImage(context,url,view,LISTENER2);
	}
	
	
	
	public void loadImage(Context context ,String url,ImageView imageView,ImageLoadingListener listener){
		init(context);
		ImageLoader.getInstance().displayImage(url, imageView,listener);
	}

	
	public void onLowMemory(){
		// Clears only once the library has been initialised, since before that there is no cache
		// to drop.
		if(ImageLoader.getInstance().isInited()){
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
	
}
