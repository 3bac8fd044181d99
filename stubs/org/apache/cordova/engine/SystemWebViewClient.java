// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// the WebViewClient of a SystemWebView: tells the host (onMessage) when a page starts, finishes or fails (also by an
// HTTP error answer or a TLS error).
package org.apache.cordova.engine;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemWebViewClient extends WebViewClient {
    protected final SystemWebViewEngine parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        parentEngine.postMessage("onPageStarted", url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        parentEngine.postMessage("onPageFinished", url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        JSONObject error = new JSONObject();
        try {
            error.put("errorCode", errorCode);
            error.put("description", description);
            error.put("url", failingUrl);
        } catch (JSONException e) {
            // the keys are plain strings: not reached
        }
        parentEngine.postMessage("onReceivedError", error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // the page itself, as onReceivedError above is told of the page alone (not of its images or scripts)
        if (request.isForMainFrame()) {
            parentEngine.postMessage("onReceivedHttpError", errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // super cancels the load here in every build, whereas Cordova's class proceeds past the
        // error when the app is debuggable.
        super.onReceivedSslError(view, handler, error);
        parentEngine.postMessage("onReceivedSslError", error);
    }
}
