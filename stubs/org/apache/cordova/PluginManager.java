// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// holds the plugins of config.xml (made on first use, or at once when marked onload), posts web view
// messages to them and then to the host, and passes the lifecycle on.
package org.apache.cordova;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class PluginManager {
    private final CordovaWebView webView;
    private final CordovaInterface cordova;
    private final Map<String, PluginEntry> entries = new LinkedHashMap<>();
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<>();

    public PluginManager(CordovaWebView webView, CordovaInterface cordova, Collection<PluginEntry> pluginEntries) {
        this.webView = webView;
        this.cordova = cordova;
        if (pluginEntries != null) {
            for (PluginEntry entry : pluginEntries) {
                entries.put(entry.service, entry);
            }
        }
    }

    /** Makes the plugins marked onload. */
    public void init() {
        // Plugins already made are kept; Cordova's init first pauses, destroys and drops them
        // before making the onload ones.
        for (PluginEntry entry : entries.values()) {
            if (entry.onload) {
                getPlugin(entry.service);
            }
        }
    }

    /** The plugin for a service, made and initialized on first use; null when its class is not there. */
    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        PluginEntry entry = entries.get(service);
        if (plugin == null && entry != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
            } catch (Exception | LinkageError e) {
                LOG.w("PluginManager", "no plugin class " + entry.pluginClass + " for " + service);
                return null;
            }
            plugin.privateInitialize(service, cordova, webView, webView.getPreferences());
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** Plugins first: the first one answering non-null wins; else the host's onMessage answers. */
    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : new ArrayList<>(plugins.values())) {
            Object answer = plugin.onMessage(id, data);
            if (answer != null) {
                return answer;
            }
        }
        return cordova.onMessage(id, data);
    }

    public void onPause(boolean multitasking) {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onPause(multitasking);
        }
    }

    public void onResume(boolean multitasking) {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onResume(multitasking);
        }
    }

    public void onDestroy() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
    }
}
