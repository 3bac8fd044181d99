/*
 * Full-screen image viewer built on the progress activity. It reads an image URL from the intent
 * and keeps the PhotoView hidden while the image loads. The view is then revealed with a fade
 * whether loading succeeded or failed, and tapping the image closes the activity.
 */
package com.evvalio.apps.vote.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evvalio.apps.vote.android.util.OAImageLoader;
import com.evvalio.apps.vote.android.widget.CTitleBarContainer;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class PhotoActivity extends BaseProgressActivty implements CTitleBarContainer {

	/**
	 * Intent extra key for the image URL; if it is missing, the activity finishes at once.
	 */
	public final static String TAG_URL = "pic_location";

	private PhotoView photoView;
	private String url;

	@Override
	public void initializeTitleBar(Context context) {

	}


	@Override
	public View onSetContantView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.item_photo, null);
	}

	@Override
	public int getLoadingView() {
		// Makes the PhotoView the content that the base class keeps hidden until
		// setContentShown(true).
		return R.id.photo;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		url = getIntent().getStringExtra(TAG_URL);
		if (url == null) {
			// Returning right after finish skips the image setup below, which needs the URL.
			finish();
			return;
		}
		photoView = (PhotoView) findViewById(R.id.photo);
		photoView.setScaleType(ImageView.ScaleType.CENTER);
		photoView.setAllowParentInterceptOnEdge(true);
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

			@Override
			public void onViewTap(View view, float x, float y) {
				// Any tap on the image closes the viewer.
				finish();
			}
		});
		OAImageLoader.getInstance().loadImage(getApplicationContext(), url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					photoView.setImageBitmap(loadedImage);
				}
				// The content is revealed even when no bitmap arrived, so the spinner does not
				// stay on screen; the failure callback does the same.
				setContentShown(true);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				setContentShown(true);
			}
		});
	}
	
}
