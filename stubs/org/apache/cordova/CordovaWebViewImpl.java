// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// a CordovaWebView over one engine.
package org.apache.cordova;

import android.content.Context;
import android.view.View;

import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {
    private final CordovaWebViewEngine engine;
    private CordovaInterface cordova;
    private CordovaPreferences preferences;
    private PluginManager pluginManager;

    public CordovaWebViewImpl(CordovaWebViewEngine engine) {
        this.engine = engine;
    }

    /** The default engine: a new SystemWebView in the given context. */
    public static CordovaWebViewEngine createEngine(Context context, CordovaPreferences preferences) {
        return new SystemWebViewEngine(context, preferences);
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        if (this.cordova != null) {
            throw new IllegalStateException("already initialized");
        }
        this.cordova = cordova;
        this.preferences = preferences != null ? preferences : new CordovaPreferences();
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        engine.init(this, cordova, pluginManager);
        pluginManager.init();
    }

    @Override
    public boolean isInitialized() {
        return cordova != null;
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public void loadUrlIntoView(String url, boolean recreatePlugins) {
        // recreatePlugins is ignored and the history is always kept; Cordova's version restarts
        // the plugins when it is set and passes it on as clearNavigationStack.
        engine.loadUrl(url, false);
    }

    @Override
    public void stopLoading() {
        engine.stopLoading();
    }

    @Override
    public void handlePause(boolean keepRunning) {
        if (pluginManager != null) {
            pluginManager.onPause(keepRunning);
        }
        // No pause event reaches the page; Cordova's version also fires a JavaScript pause event
        // here, and a resume event in handleResume.
        if (!keepRunning) {
            engine.setPaused(true);
        }
    }

    @Override
    public void handleResume(boolean keepRunning) {
        engine.setPaused(false);
        if (pluginManager != null) {
            pluginManager.onResume(keepRunning);
        }
    }

    @Override
    public void handleDestroy() {
        if (pluginManager != null) {
            pluginManager.onDestroy();
        }
        engine.destroy();
    }

    /** Null until init. */
    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CordovaPreferences getPreferences() {
        return preferences;
    }

    @Override
    public Object postMessage(String id, Object data) {
        return pluginManager != null ? pluginManager.postMessage(id, data) : null;
    }
}
