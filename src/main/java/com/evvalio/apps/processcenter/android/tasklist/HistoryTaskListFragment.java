/*
 * Turns one JSON record from the history service into a HistoryTask for the shared list in
 * ResultCodes, which sends the request under the name from getAslpName and passes each returned
 * record to parseTask.
 */
package com.evvalio.apps.processcenter.android.tasklist;

import com.evvalio.apps.processcenter.android.model.HistoryTask;
import com.evvalio.apps.processcenter.android.model.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryTaskListFragment extends ResultCodes {
    /**
     * Keys read with getString are required, and a missing one throws JSONException for this
     * record; iconUrl, rightCornerIcons, openState and endTime may be absent.
     */
    @Override
    protected Task parseTask(JSONObject result) throws JSONException {
        Task task = new HistoryTask();
        task.setBeginTime(result.getString("begintime"));
        task.setOwner(result.getString("owner"));
        task.setOwnerDepartment(result.getString("ownerDepartment"));
        task.setTitle(result.getString("title"));
        task.setProcessInstId(result.getString("processInstId"));
        task.setUrl(result.getString("url"));
        if (result.has("iconUrl")) {
            task.setIconUrl(result.getString("iconUrl"));
        }
        task.setSubTitle(result.getString("subTitle"));
        if (result.has("rightCornerIcons")) {
            JSONArray jsonArray = result.getJSONArray("rightCornerIcons");

            // An empty icon array leaves the icons unset instead of storing a zero-length array.
            if (jsonArray.length() > 0) {
                String[] str = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    str[i] = jsonArray.getString(i);
                }
                task.setRightCornerIcons(str);
            }
        }

        // Missing openState and endTime are stored as empty strings rather than left at the task's
        // default.
        if (result.has("openState")) {
            task.setOpenState(result.getString("openState"));
        } else {
            task.setOpenState("");
        }

        if (result.has("endTime")) {
            task.setEndTime(result.getString("endTime"));
        } else {
            task.setEndTime("");
        }

        return task;
    }

    /**
     * Appended to the aslp URI in ResultCodes.loadData to select the history endpoint.
     */
    @Override
    protected String getAslpName() {
        return "HistoryTaskASLP";
    }
}
