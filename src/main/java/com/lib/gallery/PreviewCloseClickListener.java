/*
 * Closes PhotoPreviewActivity when the attached view is clicked.
 */
package com.lib.gallery;

import android.view.View;

class PreviewCloseClickListener implements View.OnClickListener {

	final PhotoPreviewActivity activity;

	PreviewCloseClickListener(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
