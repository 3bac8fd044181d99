package com.zxing.cameraapplication;

class CancelClickListener implements com.cjt2325.cameralibrary.listener.ClickListener {
    final CameraActivity activity;

    CancelClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // Unlike back, this calls clear() on the picker first; no result is set either.
        activity.imagePicker.clear();
        activity.finish();
    }
}
