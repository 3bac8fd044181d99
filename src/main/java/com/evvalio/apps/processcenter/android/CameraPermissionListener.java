/*
 * Once camera permission is granted, opens the camera screen so the owning form can take photos.
 * It passes fixed capture flags, the form's save-to-album choice and, when the form's photo
 * settings give a positive numLimit, a cap on the photo count. The form receives the result under
 * the REQUEST_MUL request code.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Intent;

import com.gun0912.tedpermission.PermissionListener;
import com.zxing.cameraapplication.CameraActivity;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 拍照时候相机权限监听
 */
class CameraPermissionListener implements PermissionListener {
    final FormActivity activity;

    CameraPermissionListener(FormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("TAKE", true);
        intent.putExtra("CROP", false);
        intent.putExtra("TIMEMARKER", true);
        intent.putExtra("isSaveToAlbum", activity.isSaveToAlbum);
        if (activity.photoJson != null && activity.photoJson.has("numLimit")) {
            // Stays 0 if numLimit is not an integer, so a bad value, or a limit of 0 or below,
            // sends no LIMIT extra at all.
            int limit = 0;
            try {
                limit = activity.photoJson.getInt("numLimit");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (limit > 0) intent.putExtra("LIMIT", limit);
        }
        activity.startActivityForResult(intent, FormActivity.REQUEST_MUL);
    }

    @Override
    public void onPermissionDenied(ArrayList<String> arrayList) {

    }
}
