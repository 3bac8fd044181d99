/*
 * Runnable that, when run, calls openCameraAndAlbum on the activity held by the given web app
 * interface.
 */
package com.evvalio.apps.processcenter.android;

class OpenCameraAndAlbumTask implements Runnable {

    private final FormActivity.WebAppInterface holder;
    OpenCameraAndAlbumTask(FormActivity.WebAppInterface holder) {
        this.holder = holder;
    }

    public void run() {
        holder.activity.openCameraAndAlbum();
    }
}
