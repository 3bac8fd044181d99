/*
 * Handles a tap in the two-item photo menu that UploadPhotoRunnable builds. Item 0 asks for camera
 * permission through TedPermission, using a CameraPermissionListener3. Item 1 opens the
 * multi-image picker and waits for its result. In every case the menu dialog is dismissed
 * afterwards, and the activity is reached through owner.owner.activity.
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

class CameraHost implements AdapterView.OnItemClickListener {
    final UploadPhotoRunnable owner;
    final Dialog dialog;

    CameraHost(UploadPhotoRunnable owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (position == 0) {
            CameraPermissionListener3 permissionlistener = new CameraPermissionListener3(owner.owner.activity);
            // The denial message joins the grant-needed text and the take-photo hint with a blank
            // line between them.
            String rationale = owner.owner.activity.getApplicationContext().getString(StringIds.permission_grant_needed) +
                    "\n\n" + owner.owner.activity.getApplicationContext().getString(StringIds.permission_rationale_take_photo_hint);
            try {
                new TedPermission(owner.owner.activity)
                        .setDeniedCloseButtonText(StringIds.permission_dialog_go_cancel)
                        .setGotoSettingButtonText(StringIds.permission_dialog_go)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage(rationale)
                        .setPermissions("android.permission.CAMERA")
                        .check();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (position == 1) {
            Intent intent = new Intent(owner.owner.activity, ImageGridActivity.class);
            intent.putExtra("IMAGES", new ArrayList());
            // numLimit from the page's photoJson caps how many images can be picked. A missing
            // key, a JSON error or a value of zero or less leaves limit at 0, and then no LIMIT
            // extra is sent.
            if (owner.owner.activity.photoJson != null && owner.owner.activity.photoJson.has("numLimit")) {
                int limit = 0;
                try {
                    limit = owner.owner.activity.photoJson.getInt("numLimit");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (limit > 0) {
                    intent.putExtra("LIMIT", limit);
                }
            }
            // The picked images come back to the activity under the request code REQUEST_PHOTOS.
            owner.owner.activity.startActivityForResult(intent, FormOtherActivity.REQUEST_PHOTOS);
        }
        // Runs for any position, including ones other than 0 and 1, so the dialog closes even when
        // nothing is launched.
        dialog.dismiss();
    }
}
