// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// base of a native plugin: it gets the host and the web view, and hears results, permissions, messages
// and the page's lifecycle.
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONException;

public class CordovaPlugin {
    public CordovaInterface cordova;
    public CordovaWebView webView;
    protected CordovaPreferences preferences;
    private String serviceName;

    public final void privateInitialize(String serviceName, CordovaInterface cordova, CordovaWebView webView,
            CordovaPreferences preferences) {
        this.serviceName = serviceName;
        this.cordova = cordova;
        this.webView = webView;
        this.preferences = preferences;
        // Cordova calls pluginInitialize() after initialize; this stub has neither that nor
        // execute.
        initialize(cordova, webView);
    }

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    }

    public String getServiceName() {
        return serviceName;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults)
            throws JSONException {
    }

    public Object onMessage(String id, Object data) {
        return null;
    }

    public void onPause(boolean multitasking) {
    }

    public void onResume(boolean multitasking) {
    }

    public void onDestroy() {
    }
}
