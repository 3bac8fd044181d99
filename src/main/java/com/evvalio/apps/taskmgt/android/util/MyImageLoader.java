/*
 * Lazily creates one wrapper that shows the image at a URL in an ImageView through the shared
 * Universal Image Loader instance.
 */
package com.evvalio.apps.taskmgt.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.evvalio.apps.taskmgt.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 
 *图片加载工具
 * 
 *
 */
public class MyImageLoader {
	private static MyImageLoader instance;
	private MyImageLoader(){}
	public static MyImageLoader getInstance(){
		if(instance == null){
			instance = new MyImageLoader();
		}
		return instance;

	}
	
    public void displayImage(Context context ,String url, ImageView imageView){
	 // The library loader is one global instance shared with OAImageLoader. Whichever wrapper runs
	 // first fixes the stub image and cache sizes, here an 80 MB disc cache, and setup here is
	 // skipped after that.
	 if(!ImageLoader.getInstance().isInited()){
		 	DisplayImageOptions mAOptions = new DisplayImageOptions.Builder()
			 .showStubImage(R.drawable.ic_photo)
	         .cacheInMemory()
	         .cacheOnDisc()
	         .build();
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
			.discCacheSize(80*1024*1024)
			.defaultDisplayImageOptions(mAOptions)
			.build();			
			ImageLoader.getInstance().init(configuration);
		}
		ImageLoader.getInstance().displayImage(url, imageView);
	}
	
}
