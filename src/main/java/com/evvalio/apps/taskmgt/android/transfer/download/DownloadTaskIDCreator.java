package com.evvalio.apps.taskmgt.android.transfer.download;

/**
 * 根据 DownloadTask 生成 id 值。 一定要保证生成的 id 值是唯一的。
 */
public interface DownloadTaskIDCreator {

    /**
     * The returned id must be unique for each task.
     */
    public String createId(DownloadTask task);
}
