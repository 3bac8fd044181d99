/*
 * Opens the picker's bitmap preview at the first selected image with request code 1003, which
 * CameraActivity.onActivityResult handles; with nothing selected, a click does nothing.
 */
package com.zxing.cameraapplication;

import android.content.Intent;

import com.lzy.imagepicker.ui.ImageBitmapPreviewActivity;

class PreviewClickListener implements com.cjt2325.cameralibrary.listener.ClickListener {
    final CameraActivity activity;

    PreviewClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        if (activity.imagePicker.getSelectedImages().size() > 0) {
            Intent intent = new Intent(activity, ImageBitmapPreviewActivity.class);
            intent.putExtra("selected_image_position", 0);
            intent.putExtra("isOrigin", true);
            intent.putExtra("extra_from_items", false);
            activity.startActivityForResult(intent, 1003);
        }
    }
}
