/*
 * Callbacks for editing or deleting a task parameter picked by type and list position, refreshing
 * the list, and supplying the TaskParams being built.
 */
package com.evvalio.apps.taskmgt.android.interfaces;

import com.evvalio.apps.taskmgt.android.model.TaskParams;

public interface NewTaskParams {
    void showEditDialog(String type, int position, String title);

    void showDelDialog(String type, int position, String title);

    void notifyAdapter();

    TaskParams getNewParam();
}
