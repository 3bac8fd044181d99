/*
 * Builds and shows a non-cancelable prompt asking the user to set up a security check. The message
 * follows the first true condition: forced face login, then enabled fingerprint, else gesture.
 * FaceGestureSetupListener repeats that order to open the matching screen, and
 * DismissDialogListener closes the prompt.
 */
package com.evvalio.byod.portal;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.baidu.aip.fl.utils.FaceUtils;

import lib.fingerprint.base.util.FingerprintUtil;

class SecurityDialogRunnable implements Runnable {
    final Activity activity;

    final Activity home;

    SecurityDialogRunnable(Activity home, Activity activity) {
        this.home = home;
        this.activity = activity;
    }

    @Override
    public void run() {
        String msg;
        if (FaceUtils.isPortalForceFaceOpen(activity)) {
            msg = activity.getString(R.string.dialog_face_tips);
        } else if (FingerprintUtil.isFingerprintEnabled(activity)) {
            msg = activity.getString(R.string.dialog_finger_tips);
        } else {
            msg = activity.getString(R.string.dialog_ges_tips);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so only one of its two buttons can close it.
        builder.setCancelable(false);
        builder.setTitle(activity.getString(R.string.dialog_tip));
        builder.setMessage(msg);
        builder.setPositiveButton(activity.getString(R.string.dialog_ges_ok), new FaceGestureSetupListener(this));
        builder.setNegativeButton(activity.getString(R.string.dialog_ges_cancel), new DismissDialogListener(this));
        // A finishing activity cannot host a new dialog window, so the prompt is skipped in that
        // case.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }
}
