package com.evvalio.apps.taskmgt.android.transfer.upload;

/**
 * Told of every status change of every upload (the task detail list).
 */
public interface UploadObserver {

	void onUploadTaskStatusChanged(UploadTask task);
}
