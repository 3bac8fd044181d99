/*
 * Image-load listener that draws the loaded bitmap into its ImageView with its corners rounded at
 * radius 90.
 */
package com.evvalio.apps.processcenter.android.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

class RoundedImageLoadingListener extends SimpleImageLoadingListener {

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The tag check skips a bitmap whose URL no longer matches the view's tag, for example
		// when the view was reused for another item before loading finished.
		if (view != null && loadedImage != null && (view.getTag() != null) && imageUri.equals(view.getTag())) {
			if (view instanceof ImageView) {
				int w = loadedImage.getWidth();
				int h = loadedImage.getHeight();
				if (w > h) {
					w = h;
				} else {
					h = w;
				}
				ImageView tagetView = (ImageView) view;
				tagetView.setImageBitmap(RoundedBitmapDisplayer.roundCorners(loadedImage, new ImageViewAware(tagetView), 90));
			}
		}
	}

}
