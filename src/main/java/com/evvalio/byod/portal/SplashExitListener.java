package com.evvalio.byod.portal;

import android.content.DialogInterface;

/**
 * OK of the "device administrator not activated" dialog of ActivitySplash1: closes the splash.
 */
class SplashExitListener implements DialogInterface.OnClickListener {
    final ActivitySplash1 splash;

    SplashExitListener(ActivitySplash1 splash) {
        this.splash = splash;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        splash.finish();
    }
}
