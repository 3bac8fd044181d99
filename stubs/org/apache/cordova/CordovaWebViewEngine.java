// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// the browser behind a CordovaWebView (engine.SystemWebViewEngine wraps an android.webkit.WebView).
package org.apache.cordova;

import android.view.View;

public interface CordovaWebViewEngine {
    void init(CordovaWebView parentWebView, CordovaInterface cordova, PluginManager pluginManager);

    View getView();

    void loadUrl(String url, boolean clearNavigationStack);

    void stopLoading();

    void setPaused(boolean paused);

    void destroy();
}
