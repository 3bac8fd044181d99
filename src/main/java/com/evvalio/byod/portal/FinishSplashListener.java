/*
 * Dialog button handler that closes the splash activity it was given, whatever button fired it.
 */
package com.evvalio.byod.portal;

import android.content.DialogInterface;

class FinishSplashListener implements DialogInterface.OnClickListener {
    final ActivitySplash splash;

    FinishSplashListener(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        splash.finish();
    }
}
