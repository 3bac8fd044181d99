/*
 * Handles camera errors for CameraActivity: a missing audio permission just shows a toast and
 * leaves the screen open, and any other error finishes it with result code 103.
 */
package com.zxing.cameraapplication;

import android.content.Intent;
import android.widget.Toast;

class CameraErrorListener implements com.cjt2325.cameralibrary.listener.ErrorListener {

    final CameraActivity activity;

    CameraErrorListener(CameraActivity activity) {
        this.activity = activity;
    }

    //缺少录音权限
    @Override
    public void AudioPermissionError() {
        Toast.makeText(activity, "给点录音权限可以?", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onError() {
        Intent intent = new Intent();
        activity.setResult(103, intent);
        activity.finish();
    }
}
