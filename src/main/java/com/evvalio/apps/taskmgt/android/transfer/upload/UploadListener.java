package com.evvalio.apps.taskmgt.android.transfer.upload;

/**
 * Progress callbacks of one upload (the attachment row that started or resumed it).
 */
public interface UploadListener {

	void onUploadStart(UploadTask task);

	void onUploadUpdated(UploadTask task, long totalBytes, long transferredBytes);

	void onUploadRetry(UploadTask task);

	void onUploadPaused(UploadTask task);

	void onUploadResumed(UploadTask task);

	void onUploadSuccessed(UploadTask task);

	void onUploadFailed(UploadTask task);

	void onUploadCanceled(UploadTask task);
}
