package com.lib.gallery;

import android.view.View;

/**
 * Handles a tap on a preview photo. When isContentEmpty() returns true the image is loaded again;
 * otherwise the hosting activity closes.
 */
class PreviewTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {

	final PhotoPreviewFragment fragment;

	PreviewTapListener(PhotoPreviewFragment fragment) {
		this.fragment = fragment;
	}

	public void onViewTap(View view, float x, float y) {
		if (this.fragment.isContentEmpty()) {
			this.fragment.loadImage(this.fragment.photoView, this.fragment.imagePath);
		} else {
			this.fragment.getActivity().finish();
		}
	}
}
