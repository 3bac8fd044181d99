/*
 * Handles a choice in the photo-source dialog. Row 0 asks for camera permission through
 * TedPermission, and CameraPermissionListener2 opens the camera when it is granted. Row 1 opens
 * the ImageGridActivity picker with an empty preselection and an optional count limit, for a
 * REQUEST_PHOTOS result. The dialog is dismissed after any row.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gun0912.tedpermission.TedPermission;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

import org.json.JSONException;

class PhotoSourceItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoMenuTask parent;
    final Dialog dialog;

    PhotoSourceItemClickListener(PhotoMenuTask choosePhotoAction, Dialog dialog) {
        this.parent = choosePhotoAction;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i == 0) {
            CameraPermissionListener2 permissionListener = new CameraPermissionListener2(this);
            // Denied-dialog message: the general permission-needed text, a blank line, then the
            // take-photo hint.
            String str = this.parent.host.activity.getApplicationContext().getString(StringIds.permission_grant_needed) + "\n\n" + this.parent.host.activity.getApplicationContext().getString(StringIds.permission_rationale_take_photo_hint);
            try {
                new TedPermission(this.parent.host.activity).setDeniedCloseButtonText(StringIds.permission_dialog_go_cancel).setGotoSettingButtonText(StringIds.permission_dialog_go).setPermissionListener(permissionListener).setDeniedMessage(str).setPermissions("android.permission.CAMERA").check();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == 1) {
            Intent intent = new Intent(this.parent.host.activity, ImageGridActivity.class);
            intent.putExtra("IMAGES", new ArrayList());
            // Same rule as the camera path: numLimit becomes LIMIT only when present, parsed and
            // positive, so 9 gives LIMIT 9 and -1 gives none.
            int numLimit = 0;
            if (this.parent.host.activity.photoJson != null && this.parent.host.activity.photoJson.has("numLimit")) {
                try {
                    numLimit = this.parent.host.activity.photoJson.getInt("numLimit");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (numLimit > 0) {
                    intent.putExtra("LIMIT", numLimit);
                }
            }
            this.parent.host.activity.startActivityForResult(intent, FormActivity.REQUEST_PHOTOS);
        }
        // Runs for every position, so tapping any other row just closes the dialog.
        this.dialog.dismiss();
    }
}
