// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// an android.webkit.WebView that remembers the clients set on it, so the engine only adds its own
// where the screen set none.
package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Unlike Cordova's class, key events such as Back are not handed on to the Cordova web view.
 */
public class SystemWebView extends WebView {
    WebViewClient viewClient;
    WebChromeClient chromeClient;

    public SystemWebView(Context context) {
        this(context, null);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        viewClient = client;
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
        super.setWebChromeClient(client);
    }
}
