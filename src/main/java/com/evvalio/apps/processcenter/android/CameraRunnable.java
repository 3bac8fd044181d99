/*
 * Runnable that, when run, calls openCamera on the activity held by the given WebJsBridge.
 */
package com.evvalio.apps.processcenter.android;

class CameraRunnable implements Runnable {
    final FormOtherActivity.WebJsBridge owner;

    CameraRunnable(FormOtherActivity.WebJsBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.openCamera();
    }
}
