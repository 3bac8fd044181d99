/*
 * Runnable that, when run, calls openCameraAndAlbum on the activity held by the given WebJsBridge.
 */
package com.evvalio.apps.processcenter.android;

class ChooseImageRunnable implements Runnable {
    final FormOtherActivity.WebJsBridge owner;

    ChooseImageRunnable(FormOtherActivity.WebJsBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.openCameraAndAlbum();
    }
}
