/*
 * Runnable that calls the named JavaScript function in the form activity's WebView, passing the
 * literal string 'Null'.
 */
package com.evvalio.apps.processcenter.android;

class JsCallbackNullRunnable implements Runnable {
    final FormActivity.WebAppInterface activity;
    final String functionName;

    JsCallbackNullRunnable(FormActivity.WebAppInterface webAppInterface, String s) {
        activity = webAppInterface;
        functionName = s;
    }

    @Override
    public void run() {
        activity.formActivity.mWebView.loadUrl("javascript:" + functionName + "('Null')");
    }
}
