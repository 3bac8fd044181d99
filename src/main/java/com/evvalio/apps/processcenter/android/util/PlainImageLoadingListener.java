/*
 * Extends the image library's no-op listener and only acts when a load finishes.
 */
package com.evvalio.apps.processcenter.android.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Shows a loaded image as it is, when the view still waits for that URL (its tag), so that a
 * recycled row does not get an earlier row's image; the rounded variant is RoundedImageLoadingListener.
 */
class PlainImageLoadingListener extends SimpleImageLoadingListener {
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The view is left as it is when the bitmap is null, the view is not an ImageView, or its
		// tag no longer equals the requested URI. The tag must be set to the exact URI string
		// before loading starts.
		if (view instanceof ImageView && loadedImage != null && imageUri.equals(view.getTag())) {
			((ImageView) view).setImageBitmap(loadedImage);
		}
	}
}
