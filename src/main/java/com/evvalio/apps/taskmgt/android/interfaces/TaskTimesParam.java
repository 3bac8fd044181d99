/*
 * Callbacks for setting a refresh flag, changing one item's status by its id, and refreshing the
 * list.
 */
package com.evvalio.apps.taskmgt.android.interfaces;

public interface TaskTimesParam {
    void isRefresh(boolean param);
    void upadteTaskStatus(String itemId, String status);
    void notifyAdapter();
}
