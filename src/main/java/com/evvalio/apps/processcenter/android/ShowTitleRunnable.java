/*
 * Makes the form's title bar visible. It touches a view, so it must be posted to the UI thread.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class ShowTitleRunnable implements Runnable {

	private final FormOtherActivity.WebJsBridge owner;

	ShowTitleRunnable(FormOtherActivity.WebJsBridge owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Shows the title bar again once it is set up.
		if (owner.activity.titleBar != null) {
			owner.activity.titleBar.setVisibility(View.VISIBLE);
		}
	}
}
