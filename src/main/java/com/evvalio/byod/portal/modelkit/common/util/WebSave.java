package com.evvalio.byod.portal.modelkit.common.util;

import org.apache.cordova.engine.SystemWebView;

/**
 * Remembers the web view that opened a second-level page, so the page opened from it
 * (ActivityCordovaOtherWeb) can run script in the previous one.
 */
public class WebSave {
    private static SystemWebView webview;

    public static SystemWebView getWebview() {
        return webview;
    }

    public static void setWebview(SystemWebView view) {
        webview = view;
    }
}
