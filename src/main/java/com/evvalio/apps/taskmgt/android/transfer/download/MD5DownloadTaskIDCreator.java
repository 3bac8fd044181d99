/*
 * Builds a task id by passing the task's URL to MD5.getMD5, so the id depends on the URL alone.
 */
package com.evvalio.apps.taskmgt.android.transfer.download;

import com.evvalio.apps.taskmgt.android.transfer.util.MD5;

public class MD5DownloadTaskIDCreator implements DownloadTaskIDCreator {

    @Override
    public String createId(DownloadTask task) {
        return MD5.getMD5(task.getUrl());
    }

}
