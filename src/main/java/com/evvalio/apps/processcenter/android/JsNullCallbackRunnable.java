/*
 * Runnable that calls the named JavaScript function in the owning activity's web view through a
 * javascript: URL, with the string 'Null' as its only argument.
 */
package com.evvalio.apps.processcenter.android;

class JsNullCallbackRunnable implements Runnable {
	
	private final FormOtherActivity.WebJsBridge owner;
	private final String jsFunction;
	
	JsNullCallbackRunnable(FormOtherActivity.WebJsBridge owner, String jsFunction) {
		this.owner = owner;
		this.jsFunction = jsFunction;
	}

	@Override public void run() {
		owner.activity.mWebView.loadUrl("javascript:" + jsFunction + "('Null')");
	}
}
