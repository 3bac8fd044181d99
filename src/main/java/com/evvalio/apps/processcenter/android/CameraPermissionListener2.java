/*
 * Runs after the camera permission check started from the photo-source list. When it is granted,
 * it builds a CameraActivity intent with fixed extras (TAKE on, CROP off, TIMEMARKER on), copies
 * the activity's save-to-album flag, adds an optional LIMIT from photoJson and starts it on the
 * host activity for a REQUEST_MUL result.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Intent;

import com.gun0912.tedpermission.PermissionListener;
import com.zxing.cameraapplication.CameraActivity;

import java.util.ArrayList;

import org.json.JSONException;

class CameraPermissionListener2 implements PermissionListener {
    final PhotoSourceItemClickListener photoSource;

    CameraPermissionListener2(PhotoSourceItemClickListener photoSourceItemClickListener) {
        this.photoSource = photoSourceItemClickListener;
    }

    @Override
    public void onPermissionGranted() {
        Intent intent = new Intent(photoSource.parent.host.activity, CameraActivity.class);
        intent.putExtra("TAKE", true);
        // Stays 0 when photoJson is null, lacks numLimit or fails to parse; only positive values
        // are sent, so numLimit 3 gives LIMIT 3 while 0 sends no LIMIT extra.
        int i = 0;
        intent.putExtra("CROP", false);
        intent.putExtra("TIMEMARKER", true);
        intent.putExtra("isSaveToAlbum", photoSource.parent.host.activity.isSaveToAlbum);
        if (this.photoSource.parent.host.activity.photoJson != null && this.photoSource.parent.host.activity.photoJson.has("numLimit")) {
            try {
                i = this.photoSource.parent.host.activity.photoJson.getInt("numLimit");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (i > 0) {
                intent.putExtra("LIMIT", i);
            }
        }
        photoSource.parent.host.activity.startActivityForResult(intent, FormActivity.REQUEST_MUL);
    }

    /**
     * A denial launches nothing; the denied message and settings button were configured when the
     * check was started.
     */
    @Override
    public void onPermissionDenied(ArrayList<String> arrayList) {
    }
}
