/*
 * Runnable that calls the named JavaScript function in the form activity's WebView with one
 * argument, quoted as a string literal by JSONObject.quote; a null argument becomes the text null
 * through String.valueOf.
 */
package com.evvalio.apps.processcenter.android;

import org.json.JSONObject;

class JsCallbackRunnable implements Runnable {
    final FormActivity.WebAppInterface activity;
    final String argument;
    final String functionName;

    JsCallbackRunnable(FormActivity.WebAppInterface webAppInterface, String url, String data) {
        activity = webAppInterface;
        functionName = url;
        argument = data;
    }

    @Override
    public void run() {
        activity.formActivity.mWebView.loadUrl("javascript:" + functionName + "(" + JSONObject.quote(String.valueOf(argument)) + ")");
    }
}
