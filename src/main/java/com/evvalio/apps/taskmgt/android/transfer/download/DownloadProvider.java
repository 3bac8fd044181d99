/*
 * Declares the storage operations for download tasks: saving, updating, deleting or clearing
 * records, looking one up by id or by query arguments, listing all in a sort order, and signaling
 * a status change.
 */
package com.evvalio.apps.taskmgt.android.transfer.download;

import java.util.List;

public interface DownloadProvider {

    void clear();

    void deleteDownloadTask(DownloadTask task);

    DownloadTask findDownloadTask(String[] projects, String selection,
                                  String[] selectionArgs, String sortOrder, String id,
                                  String dir);

    DownloadTask findDownloadTaskById(String id);

    List<DownloadTask> getAllDownloadTask(String sortOrder);

    void notifyDownloadStatusChanged(DownloadTask task);

    void saveDownloadTask(DownloadTask task);

    void updateDownloadTask(DownloadTask task);
}
