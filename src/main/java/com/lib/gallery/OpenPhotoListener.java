package com.lib.gallery;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the tapped grid photo full screen. The position is fixed when the listener is created.
 */
class OpenPhotoListener implements View.OnClickListener {

	final PhotoGridAdapter adapter;
	final int position;

	OpenPhotoListener(PhotoGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, PhotoViewActivity.class);
		intent.setData(Uri.parse("file://" + adapter.photoPaths.get(this.position)));
		adapter.context.startActivity(intent);
	}
}
