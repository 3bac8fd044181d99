/*
 * Once camera permission is granted, starts CameraActivity for result REQUEST_MUL, passing the
 * activity's isSaveToAlbum flag and a photo limit taken from photoJson.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Intent;

import com.gun0912.tedpermission.PermissionListener;
import com.zxing.cameraapplication.CameraActivity;

import java.util.ArrayList;

import org.json.JSONException;

class CameraPermissionListener3 implements PermissionListener {
    final FormOtherActivity activity;

    CameraPermissionListener3(FormOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("isSaveToAlbum", activity.isSaveToAlbum);
        // A missing, non-numeric or non-positive numLimit leaves LIMIT unset; if getInt fails,
        // limit stays 0.
        if (activity.photoJson != null && activity.photoJson.has("numLimit")) {
            int limit = 0;
            try {
                limit = activity.photoJson.getInt("numLimit");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (limit > 0) {
                intent.putExtra("LIMIT", limit);
            }
        }

        // count is read after numLimit, so count wins when both are positive: numLimit 9 and count
        // 3 give LIMIT 3.
        if (activity.photoJson != null && activity.photoJson.has("count")) {
            int limit = 0;
            try {
                limit = activity.photoJson.getInt("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (limit > 0) {
                intent.putExtra("LIMIT", limit);
            }
        }

        activity.startActivityForResult(intent, FormOtherActivity.REQUEST_MUL);
    }

    /**
     * Denial is ignored, so no camera opens and no message is shown.
     */
    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

    }
}
