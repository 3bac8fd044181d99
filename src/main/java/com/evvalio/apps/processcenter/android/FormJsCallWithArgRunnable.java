/*
 * Calls a named JavaScript function in the FormActivity's WebView with one string argument.
 */
package com.evvalio.apps.processcenter.android;

import org.json.JSONObject;

class FormJsCallWithArgRunnable implements Runnable {
    final FormActivity.WebAppInterface owner;
    final String functionName;
    final String argument;

    FormJsCallWithArgRunnable(FormActivity.WebAppInterface owner, String functionName, String argument) {
        this.owner = owner;
        this.functionName = functionName;
        this.argument = argument;
    }

    @Override
    public void run() {
        // JSONObject.quote escapes the argument and wraps it in quotes, so a"b is passed as
        // "a\"b". A null argument turns into the string "null" through String.valueOf.
        owner.activity.mWebView.loadUrl("javascript:" + functionName + "(" + JSONObject.quote(String.valueOf(argument)) + ")");
    }
}
