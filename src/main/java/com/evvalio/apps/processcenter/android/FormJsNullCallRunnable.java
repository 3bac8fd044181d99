/*
 * Calls a named JavaScript function in the FormActivity's WebView with the literal string 'Null'
 * as its only argument. The function name is inserted as given.
 */
package com.evvalio.apps.processcenter.android;

class FormJsNullCallRunnable implements Runnable {
    final FormActivity.WebAppInterface owner;
    final String functionName;

    FormJsNullCallRunnable(FormActivity.WebAppInterface owner, String functionName) {
        this.owner = owner;
        this.functionName = functionName;
    }

    @Override
    public void run() {
        owner.activity.mWebView.loadUrl("javascript:" + functionName + "('Null')");
    }
}
