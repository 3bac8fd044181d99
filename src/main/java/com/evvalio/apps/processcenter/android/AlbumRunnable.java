/*
 * Runnable that, when run, calls openAlbum on the activity held by the given WebJsBridge.
 */
package com.evvalio.apps.processcenter.android;

class AlbumRunnable implements Runnable {
    final FormOtherActivity.WebJsBridge owner;

    AlbumRunnable(FormOtherActivity.WebJsBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.openAlbum();
    }
}
