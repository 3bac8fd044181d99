/*
 * Wraps a base Context for Android resources and also implements CordovaInterface, passing each of
 * its methods unchanged to the given CordovaInterface. Code that finds this object as a view's
 * context can thus reach the hosting component's activity results, permissions, thread pool and
 * plugin messages. getContext returns the delegate's context, not this wrapper.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

import java.util.concurrent.ExecutorService;

/**
 * Context for inflating a Cordova web view inside a fragment: Cordova looks for a CordovaInterface
 * in the view's context, and this one hands every call to the fragment that hosts the page.
 */
public class CordovaContext extends ContextWrapper implements CordovaInterface {
    /**
     * Receives every CordovaInterface call; no method checks it for null, so it must be set.
     */
    private final CordovaInterface cordova;

    public CordovaContext(Context base, CordovaInterface cordova) {
        super(base);
        this.cordova = cordova;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        cordova.startActivityForResult(command, intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        cordova.setActivityResultCallback(plugin);
    }

    @Override
    public Activity getActivity() {
        // Returns the delegate's activity, not the wrapped base context.
        return cordova.getActivity();
    }

    @Override
    public Context getContext() {
        return cordova.getContext();
    }

    @Override
    public Object onMessage(String id, Object data) {
        return cordova.onMessage(id, data);
    }

    @Override
    public ExecutorService getThreadPool() {
        return cordova.getThreadPool();
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        cordova.requestPermission(plugin, requestCode, permission);
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        cordova.requestPermissions(plugin, requestCode, permissions);
    }

    @Override
    public boolean hasPermission(String permission) {
        return cordova.hasPermission(permission);
    }
}
