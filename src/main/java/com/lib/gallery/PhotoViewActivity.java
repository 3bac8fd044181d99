package com.lib.gallery;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class PhotoViewActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = this.getIntent().getData();
		if (data == null) {
			finish();
			return;
		}
		
		PhotoView photoView = new PhotoView(this);
		photoView.setBackgroundColor(android.graphics.Color.argb(220, 0, 0, 0));
		photoView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		photoView.setScaleType(ImageView.ScaleType.CENTER);
		setContentView(photoView);

		// Loads straight into the view, with the error drawable on failure, memory and disk
		// caching, and EXACTLY scaling.
		ImageLoaderHolder.getInitializedLoader(this).displayImage(data.toString(), photoView, new DisplayImageOptions.Builder().showImageOnFail(DrawableResources.ic_error).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build());
	}
}
