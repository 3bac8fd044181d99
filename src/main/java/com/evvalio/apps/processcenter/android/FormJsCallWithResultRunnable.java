/*
 * Passes the certificate serial from a CertInfo result to a named JavaScript function in the
 * FormActivity's WebView.
 */
package com.evvalio.apps.processcenter.android;

import com.example.administrator.myapplication.model.CertInfo;

import org.json.JSONObject;

class FormJsCallWithResultRunnable implements Runnable {
    final FormActivity.WebAppInterface owner;
    final String functionName;
    final CertInfo result;

    FormJsCallWithResultRunnable(FormActivity.WebAppInterface owner, String functionName, CertInfo result) {
        this.owner = owner;
        this.functionName = functionName;
        this.result = result;
    }

    @Override
    public void run() {
        // The serial is turned into text with String.valueOf and quoted with JSONObject.quote, so
        // a null serial arrives as the JavaScript string "null". The result itself must not be
        // null.
        owner.activity.mWebView.loadUrl("javascript:" + functionName + "(" + JSONObject.quote(String.valueOf(result.getCertSerial())) + ")");
    }
}
