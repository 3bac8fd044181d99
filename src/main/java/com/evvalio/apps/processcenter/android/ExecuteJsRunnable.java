/*
 * Carries a script from the web bridge to the previous web view. It touches WebViews, so it must
 * run on the UI thread that owns them. With a callback, the script's result is then passed into
 * the current form web view.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;
import android.webkit.ValueCallback;

/**
 * Runs the page's script in the previous web view; a callback name (other than "undefined")
 * gets the script's result in this form's web view.
 */
class ExecuteJsRunnable implements Runnable {

	private final FormOtherActivity.WebJsBridge owner;
	private final String callback;
	private final String js;

	ExecuteJsRunnable(FormOtherActivity.WebJsBridge owner, String callback, String js) {
		this.owner = owner;
		this.callback = callback;
		this.js = js;
	}

	@Override
	public void run() {
		final FormOtherActivity activity = owner.activity;
		// Without a previous web view there is nothing to run the script in, so the call does
		// nothing.
		if (activity.preWebview == null) {
			return;
		}
		// With no usable callback the script is fired through loadUrl and its result is discarded.
		if (TextUtils.isEmpty(callback) || callback.equals("undefined")) {
			activity.preWebview.loadUrl("javascript:" + js);
			return;
		}
		// evaluateJavascript hands back the result as JSON text, which is pasted in as the
		// argument. For example, callback "cb" and result 5 load "javascript:cb(5)".
		activity.preWebview.evaluateJavascript("javascript:" + js, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				// The form's web view may be gone by the time the result arrives; then the result
				// is dropped.
				if (activity.mWebView != null) {
					activity.mWebView.loadUrl("javascript:" + callback + "(" + value + ")");
				}
			}
		});
	}
}
