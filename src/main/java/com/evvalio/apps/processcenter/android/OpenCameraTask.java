/*
 * Runnable that, when run, calls openCamera on the activity held by the given web app interface.
 */
package com.evvalio.apps.processcenter.android;

class OpenCameraTask implements Runnable {

    private final FormActivity.WebAppInterface holder;
    OpenCameraTask(FormActivity.WebAppInterface holder) {
        this.holder = holder;
    }

    public void run() {
        holder.activity.openCamera();
    }
}
