// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// the page container the screens hold: set up with the host, plugins and preferences, loads URLs and
// follows the host's lifecycle.
package org.apache.cordova;

import android.view.View;

import java.util.List;

public interface CordovaWebView {
    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    boolean isInitialized();

    View getView();

    void loadUrlIntoView(String url, boolean recreatePlugins);

    void stopLoading();

    void handlePause(boolean keepRunning);

    void handleResume(boolean keepRunning);

    void handleDestroy();

    PluginManager getPluginManager();

    CordovaPreferences getPreferences();

    /** Posts a message to the plugins, then to the host's onMessage. */
    Object postMessage(String id, Object data);
}
