/*
 * Closes the gallery activity when the attached view is clicked.
 */
package com.lib.gallery;

import android.view.View;

class GalleryCloseClickListener implements View.OnClickListener {

	final MultiTaskMgtActivity activity;

	GalleryCloseClickListener(MultiTaskMgtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
