// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// the engine over a SystemWebView: loads URLs into it, turns scripts on and gives it the default clients
// where the screen set none.
package org.apache.cordova.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginManager;

public class SystemWebViewEngine implements CordovaWebViewEngine {
    protected final SystemWebView webView;
    protected CordovaWebView parentWebView;
    protected CordovaInterface cordova;
    protected PluginManager pluginManager;

    public SystemWebViewEngine(Context context, CordovaPreferences preferences) {
        this(new SystemWebView(context));
    }

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * Unlike Cordova's engine, init adds no JavaScript bridge object and reads no preferences, so
     * pages cannot reach plugins through exec.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void init(CordovaWebView parentWebView, CordovaInterface cordova, PluginManager pluginManager) {
        this.parentWebView = parentWebView;
        this.cordova = cordova;
        this.pluginManager = pluginManager;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        if (webView.viewClient == null) {
            webView.setWebViewClient(new SystemWebViewClient(this));
        }
        if (webView.chromeClient == null) {
            webView.setWebChromeClient(new SystemWebChromeClient(this));
        }
    }

    public CordovaWebView getCordovaWebView() {
        return parentWebView;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url, boolean clearNavigationStack) {
        webView.loadUrl(url);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void setPaused(boolean paused) {
        if (paused) {
            webView.onPause();
            webView.pauseTimers();
        } else {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    /** Posts to the plugins and the host; nothing before init. */
    Object postMessage(String id, Object data) {
        return parentWebView != null ? parentWebView.postMessage(id, data) : null;
    }
}
