/*
 * Installs LeakCanary at process start but returns early inside LeakCanary's own analyzer process,
 * so it is not installed there.
 */
package com.zxing.cameraapplication;

import android.app.Application;
import android.content.Context;

public class CameraApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        com.squareup.leakcanary.LeakCanary.install(this);
    }
}
