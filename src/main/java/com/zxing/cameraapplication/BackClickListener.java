/*
 * Finishes the owning CameraActivity on click, without setting a result or touching the picker's
 * selections.
 */
package com.zxing.cameraapplication;

class BackClickListener implements com.cjt2325.cameralibrary.listener.ClickListener {
    final CameraActivity activity;

    BackClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
