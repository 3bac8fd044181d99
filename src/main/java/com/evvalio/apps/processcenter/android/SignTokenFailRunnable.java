/*
 * Reports a failed token request to page code by calling the named JavaScript function with the
 * literal string Null. For callback onToken, the loaded URL is javascript:onToken('Null').
 */
package com.evvalio.apps.processcenter.android;

class SignTokenFailRunnable
    implements Runnable
{

    final FormOtherActivity.WebJsBridge outer;
    final String callbackName;

    SignTokenFailRunnable(FormOtherActivity.WebJsBridge webjsbridge, String s)
    {
        outer = webjsbridge;
        callbackName = s;
    }

    @Override
    public void run()
    {
        outer.activity.mWebView.loadUrl((new StringBuilder("javascript:")).append(callbackName).append("('Null'").append(")").toString());
    }
}
