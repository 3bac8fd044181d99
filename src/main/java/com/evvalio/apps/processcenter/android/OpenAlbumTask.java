/*
 * Runnable that, when run, calls openAlbum on the activity held by the given web app interface.
 */
package com.evvalio.apps.processcenter.android;

class OpenAlbumTask implements Runnable {

    private final FormActivity.WebAppInterface holder;
    OpenAlbumTask(FormActivity.WebAppInterface holder) {
        this.holder = holder;
    }

    public void run() {
        holder.activity.openAlbum();
    }
}
