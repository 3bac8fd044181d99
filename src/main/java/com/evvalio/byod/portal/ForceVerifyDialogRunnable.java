/*
 * Behaviour comes entirely from SecurityDialogRunnable; this subclass only passes the home screen
 * and the activity through.
 */
package com.evvalio.byod.portal;

import android.app.Activity;

/**
 * ActivityHome's prompt to set up face, fingerprint or gesture unlock; the same dialog as
 * ActivityCustomHome's.
 */
class ForceVerifyDialogRunnable extends SecurityDialogRunnable {

    ForceVerifyDialogRunnable(ActivityHome home, Activity activity) {
        super(home, activity);
    }
}
