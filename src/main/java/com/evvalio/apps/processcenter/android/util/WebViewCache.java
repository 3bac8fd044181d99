/*
 * Holds one SystemWebView in a public static field, so all callers share that instance until it is
 * reassigned.
 */
package com.evvalio.apps.processcenter.android.util;

import org.apache.cordova.engine.SystemWebView;

public class WebViewCache {
    public static SystemWebView webView;

    public static SystemWebView getWebView() {
        return webView;
    }

    public static void setWebView(SystemWebView webView) {
        WebViewCache.webView = webView;
    }
}
