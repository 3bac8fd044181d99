/*
 * Opens the activity's title popup menu when the title view is clicked.
 */
package com.lib.gallery;

import android.view.View;

class TitlePopMenuClickListener implements View.OnClickListener {

	final MultiTaskMgtActivity activity;

	TitlePopMenuClickListener(MultiTaskMgtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showTitlePopMenu();
	}

}
