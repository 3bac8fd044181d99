/*
 * Dialog click handler that finishes the AwsActivitySplash it was built with, whichever button was
 * pressed.
 */
package com.evvalio.byod.portal.ui.splash;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final AwsActivitySplash activity;
    ErrorDialogClickListener(AwsActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
