// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// the WebChromeClient of a SystemWebView, bound to its engine.
package org.apache.cordova.engine;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Unlike Cordova's own class, nothing else is overridden here, so JavaScript prompts (which
 * Cordova's bridge uses), alerts and onShowFileChooser keep WebChromeClient's default behavior.
 */
public class SystemWebChromeClient extends WebChromeClient {
    protected final SystemWebViewEngine parentEngine;

    public SystemWebChromeClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    // The file chooser hooks of WebViews before Android 5 (since then onShowFileChooser): screens that
    // do not override them answer "no file".
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg, acceptType, null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }
}
