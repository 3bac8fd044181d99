/*
 * Positive-button handler for the prompt from SecurityDialogRunnable, which opens the screen
 * matching the message that prompt showed by checking the same conditions in the same order.
 * Forced face login or enabled fingerprint both lead to ActivitySettingSafe2; otherwise gesture
 * creation opens.
 */
package com.evvalio.byod.portal;

import android.content.DialogInterface;
import android.content.Intent;

import com.evvalio.byod.portal.modelkit.setting.ActivitySettingSafe2;
import com.evvalio.byod.portal.modelkit.setting.GestureCreateActivity;
import com.baidu.aip.fl.utils.FaceUtils;

import lib.fingerprint.base.util.FingerprintUtil;

class FaceGestureSetupListener implements DialogInterface.OnClickListener {
    final SecurityDialogRunnable parent;

    FaceGestureSetupListener(SecurityDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //前往设置页签面部识别或手势识别
        if (FaceUtils.isPortalForceFaceOpen(parent.activity)) {
            Intent it = new Intent(parent.home.getApplicationContext(), ActivitySettingSafe2.class);
            // The Intent is built from the application context and given the new-task flag; the
            // gesture branch below launches without that flag.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            parent.home.startActivity(it);
        } else if (FingerprintUtil.isFingerprintEnabled(parent.activity)) {
            Intent it = new Intent(parent.home.getApplicationContext(), ActivitySettingSafe2.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            parent.home.startActivity(it);
        } else {
            Intent it = new Intent(parent.home.getApplicationContext(), GestureCreateActivity.class);
            parent.home.startActivity(it);
        }
    }
}
