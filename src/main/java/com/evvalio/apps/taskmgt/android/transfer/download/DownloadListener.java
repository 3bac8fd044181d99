/*
 * Callback contract for following a download through its life cycle, from start and progress
 * updates to success, failure, pause, resume, retry or cancellation. Each method receives the
 * DownloadTask concerned, so one listener can serve several tasks.
 */
package com.evvalio.apps.taskmgt.android.transfer.download;

public interface DownloadListener {

    /**
     * 下载开始
     */
    public void onDownloadStart(DownloadTask task);

    /**
     * 正在下载并将下载进度及速度回调交互层
     *
     * @param downloadSize 已下载多少
     * @param speed        实时传输速度
     */
    public void onDownloadUpdated(DownloadTask task, long downloadSize, long speed);

    /**
     * 下载成功
     */
    public void onDownloadSuccessed(DownloadTask task);

    /**
     * 下载失败
     */
    public void onDownloadFailed(DownloadTask task);

    /**
     * 下载暂停
     */
    public void onDownloadPaused(DownloadTask task);

    /**
     * 下载恢复
     */
    public void onDownloadResumed(DownloadTask task);

    /**
     * 下载重试
     */
    public void onDownloadRetry(DownloadTask task);

    /**
     * 下载取消
     */
    public void onDownloadCanceled(DownloadTask task);

}
