/*
 * Handles the multi-select click by resetting the owning CameraActivity's camera view, leaving the
 * activity open.
 */
package com.zxing.cameraapplication;

class MultiClickListener implements com.cjt2325.cameralibrary.listener.ClickListener {
    final CameraActivity activity;

    MultiClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.jCameraView.resetState();
    }
}
