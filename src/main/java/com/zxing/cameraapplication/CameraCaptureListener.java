/*
 * Takes JCameraView's capture callbacks and ends CameraActivity with what was captured. After a
 * recording, the given bitmap is saved under "Camera" and its path is returned under "path" with
 * result code 101. After a photo, the bitmap is saved under DCIM/Camera, the media scanner may be
 * told depending on the activity's album flag, and a list holding the path is returned under
 * "extra_result_items" with the picker's items code. That matches onActivityResult's output. The
 * list is empty if the save gave no path.
 */
package com.zxing.cameraapplication;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

class CameraCaptureListener implements com.cjt2325.cameralibrary.listener.JCameraListener {
    final CameraActivity activity;

    CameraCaptureListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void recordSuccess(String url, Bitmap bitmap) {
        String path = com.cjt2325.cameralibrary.util.FileUtil.saveBitmap("Camera", bitmap);
        Log.i("CJT", "url = " + url + ", Bitmap = " + path);
        Intent intent = new Intent();
        // This is the saved bitmap's path; the recording's url is only logged.
        intent.putExtra("path", path);
        activity.setResult(101, intent);
        activity.finish();
    }

    /**
     * 完成拍照后的操作
     */
    @Override
    public void captureSuccess(Bitmap bitmap) {
        activity.imagePicker.getSelectedImages();
        String url = com.cjt2325.cameralibrary.util.FileUtil.saveBitmap("DCIM" + File.separator + "Camera", bitmap);
        ArrayList<String> strings = new ArrayList<>();
        if (!TextUtils.isEmpty(url)) {
            strings.add(url);
        }
        if (!"0".equals(activity.isSaveToALbum)) {
            try {
                final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(url)));
                activity.sendBroadcast(intent);
            } catch (Exception e) {

            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_result_items", strings);
        activity.setResult(com.lzy.imagepicker.ImagePicker.RESULT_CODE_ITEMS, intent);
        activity.finish();
    }
}
