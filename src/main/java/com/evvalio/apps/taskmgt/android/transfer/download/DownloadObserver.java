/*
 * Single callback for being told that a DownloadTask's status has changed.
 */
package com.evvalio.apps.taskmgt.android.transfer.download;

public interface DownloadObserver {
    public void onDownloadTaskStatusChanged(DownloadTask task);
}
