/*
 * Plugs Glide into the image picker: each path is loaded as a local file into the view as a
 * bitmap, while width, height and memory clearing are ignored.
 */
package com.evvalio.apps.processcenter.android.image;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideImageLoader2 implements ImageLoader {

	@Override
	public void displayImage(Activity activity,String path, ImageView imageView,
			int width, int height) {
		 Glide.with(activity).asBitmap().load(Uri.fromFile(new File(path))).into(imageView);
	}

	@Override
	public void clearMemoryCache() {
		
	}

}
