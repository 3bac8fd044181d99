// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// the host side for a plain Activity: starts activities and asks permissions for a plugin and routes the
// answer back to that plugin.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import org.json.JSONException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CordovaInterfaceImpl implements CordovaInterface {
    private static final String RESULT_SERVICE = "cordova.resultService";

    protected final Activity activity;
    protected final ExecutorService threadPool;
    protected PluginManager pluginManager;
    protected CordovaPlugin activityResultCallback;
    private String savedResultService;
    private final SparseArray<CordovaPlugin> permissionCallbacks = new SparseArray<>();

    public CordovaInterfaceImpl(Activity activity) {
        this(activity, Executors.newCachedThreadPool());
    }

    public CordovaInterfaceImpl(Activity activity, ExecutorService threadPool) {
        this.activity = activity;
        this.threadPool = threadPool;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        setActivityResultCallback(command);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("exit".equals(id)) {
            activity.finish();
        }
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        requestPermissions(plugin, requestCode, new String[] {permission});
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        // The plugin is stored under the raw request code, so a later request with the same code
        // from another plugin replaces it; Cordova's class maps each plugin's code to a request
        // code of its own.
        permissionCallbacks.put(requestCode, plugin);
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Once the web view has its plugins: a result plugin saved before a restart is found again. */
    public void onCordovaInit(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
        if (savedResultService != null && pluginManager != null) {
            activityResultCallback = pluginManager.getPlugin(savedResultService);
            savedResultService = null;
        }
    }

    /** Hands an activity result to the plugin that asked; false when none did. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin callback = activityResultCallback;
        if (callback == null && savedResultService != null && pluginManager != null) {
            callback = pluginManager.getPlugin(savedResultService);
        }
        activityResultCallback = null;
        savedResultService = null;
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults)
            throws JSONException {
        CordovaPlugin plugin = permissionCallbacks.get(requestCode);
        if (plugin != null) {
            permissionCallbacks.remove(requestCode);
            plugin.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Only the result plugin's service name is saved; Cordova's class also saves that plugin's
        // own state and hands it back to the plugin on restore.
        if (activityResultCallback != null) {
            outState.putString(RESULT_SERVICE, activityResultCallback.getServiceName());
        }
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        savedResultService = savedInstanceState.getString(RESULT_SERVICE);
    }
}
