package com.evvalio.apps.processcenter.android.tasklist;

import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.model.TodoTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodoTaskListFragment extends ResultCodes {
    /**
     * getString and getBoolean keys are required, so a record lacking EAITask or isRead throws
     * JSONException. openState, endTime, iconUrl, rightCornerIcons and isBatchComplete are
     * optional.
     */
    @Override
    protected Task parseTask(JSONObject result) throws JSONException {
        TodoTask task = new TodoTask();
        task.setActivityDefId(result.getString("activityDefId"));
        task.setBeginTime(result.getString("begintime"));
        task.setOwner(result.getString("owner"));
        task.setEAITask(result.getBoolean("EAITask"));
        task.setOwnerDepartment(result.getString("ownerDepartment"));
        task.setProcessDefId(result.getString("processDefId"));
        task.setTaskInstId(result.getString("taskInstId"));
        task.setTitle(result.getString("title"));
        task.setProcessInstId(result.getString("processInstId"));
        // Missing openState and endTime are stored as empty strings.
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

        task.setUrl(result.getString("url"));
        task.setRead(result.getBoolean("isRead"));
        if (result.has("iconUrl")) {
            task.setIconUrl(result.getString("iconUrl"));
        }
        task.setSubTitle(result.getString("subTitle"));

        if (result.has("rightCornerIcons")) {
            JSONArray jsonArray = result.getJSONArray("rightCornerIcons");

            // An empty icon array sets nothing.
            if (jsonArray.length() > 0) {
                String[] str = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    str[i] = jsonArray.getString(i);
                }
                task.setRightCornerIcons(str);
            }
        }

        if (result.has("isBatchComplete")) {
            task.setBatchComplete(result.getBoolean("isBatchComplete"));
        }
        return task;
    }

    /**
     * Matches the ResultCodes default name, so this list calls the same endpoint the base class
     * would.
     */
    @Override
    protected String getAslpName() {
        return "TodoTask";
    }
}
