/*
 * Handles a single click by calling confirmCapture on the owning activity's camera view; sets no
 * result itself.
 */
package com.zxing.cameraapplication;

class SingleClickListener implements com.cjt2325.cameralibrary.listener.ClickListener {
    final CameraActivity activity;

    SingleClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.jCameraView.confirmCapture();
    }
}
