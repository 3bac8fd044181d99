/*
 * Closes the PhotoPreviewActivity1 screen when the attached view is clicked.
 */
package com.lib.gallery;

import android.view.View;

class Preview1CloseClickListener implements View.OnClickListener {

	final PhotoPreviewActivity1 activity;

	Preview1CloseClickListener(PhotoPreviewActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
