/*
 * Dialog click handler that finishes the given SplashAwsActivity on any button. onActivityResult
 * uses it for the failed device-admin activation dialog.
 */
package com.evvalio.byod.portal.ui.splash;

import android.content.DialogInterface;

class SplashAwsExitListener implements DialogInterface.OnClickListener {
    final SplashAwsActivity activity;
    SplashAwsExitListener(SplashAwsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
