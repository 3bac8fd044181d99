/*
 * Maps image loader callbacks onto a PhotoPreviewFragment's progress state. Start and cancel hide
 * the content and failure and completion show it, each only while the fragment is visible.
 * Completion also sets the bitmap and tags photoView TRUE, which setUserVisibleHint checks to
 * avoid reloading.
 */
package com.lib.gallery;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class PreviewLoadingListener implements ImageLoadingListener {

	final PhotoPreviewFragment fragment;

	PreviewLoadingListener(PhotoPreviewFragment fragment) {
		this.fragment = fragment;
	}

	public void onLoadingCancelled(String str, View view) {
		if (this.fragment.isVisible()) {
			this.fragment.setContentShown(false);
		}
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The bitmap is applied only while photoView exists and the fragment is still attached to
		// a running activity, since the load can finish after the page is gone.
		if (this.fragment.photoView != null && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
			this.fragment.photoView.setImageBitmap(loadedImage);
			this.fragment.photoView.setTag(Boolean.valueOf(true));
			if (this.fragment.isVisible()) {
				this.fragment.setContentShown(true);
			}
		}
	}

	public void onLoadingFailed(String str, View view, FailReason reason) {
		if (this.fragment.photoView != null && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && this.fragment.isVisible()) {
			this.fragment.setContentShown(true);
		}
	}

	public void onLoadingStarted(String imageUri, View view) {
		if (this.fragment.isVisible()) {
			this.fragment.setContentShown(false);
		}
	}
}
