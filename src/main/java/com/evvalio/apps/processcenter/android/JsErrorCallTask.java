/*
 * Runnable that reports an exception to a named JavaScript callback in FormActivity's WebView,
 * passing the message as a single-quoted string.
 */
package com.evvalio.apps.processcenter.android;

import android.text.TextUtils;

class JsErrorCallTask implements Runnable {
  final Exception error;

  final FormActivity.WebAppInterface bridge;

  final String callbackName;

  JsErrorCallTask(FormActivity.WebAppInterface bridge, Exception error, String callbackName) {
    this.bridge = bridge;
    this.error = error;
    this.callbackName = callbackName;
  }
  public void run() {
    // A null or empty message falls back to the fixed text 'Error json', so the callback always
    // gets an argument.
    if (!TextUtils.isEmpty(error.getMessage())) {
      bridge.activity.mWebView.loadUrl("javascript:" + callbackName + "('" + error.getMessage() + "')");
    } else {
    	bridge.activity.mWebView.loadUrl("javascript:" + callbackName + "('Error json')");
    }
  }
}
