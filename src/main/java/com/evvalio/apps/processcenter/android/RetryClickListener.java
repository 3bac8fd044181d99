/*
 * Click handler for a retry control: it hides the error layout and the web view, then reloads the
 * form activity's current url.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final FormActivity activity;

	RetryClickListener(FormActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation") @Override public void onClick(View v) {
		//刷新
		activity.showErrorlay(false);
		activity.mWebView.setVisibility(View.GONE);
		activity.loadUrl(activity.url);
	}
}
