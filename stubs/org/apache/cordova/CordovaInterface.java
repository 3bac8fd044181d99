// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// what plugins and web views ask of the screen that hosts them.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    /**
     * Cordova's interface returns an AppCompatActivity here; this stub works with a plain
     * Activity.
     */
    Activity getActivity();

    /** The host's context; the activity unless the host says otherwise. */
    default Context getContext() {
        return getActivity();
    }

    /** Messages from the web view (onPageStarted, onPageFinished, onReceivedError, ...). */
    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();

    void requestPermission(CordovaPlugin plugin, int requestCode, String permission);

    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    boolean hasPermission(String permission);
}
