/*
 * Runnable that hides the title bar of the bridge's owning FormOtherActivity, and does nothing
 * while that activity has no title bar.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class HideTitleBarRunnable implements Runnable {
	
	private final FormOtherActivity.WebJsBridge owner;
	
	HideTitleBarRunnable(FormOtherActivity.WebJsBridge owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.activity.titleBar != null) {
			owner.activity.titleBar.setVisibility(View.GONE);
		}
	}
}
