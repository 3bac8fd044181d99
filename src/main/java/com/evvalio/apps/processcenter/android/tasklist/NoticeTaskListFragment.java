/*
 * Shows notice tasks, parsing each record into a HistoryTask with the same keys the history list
 * uses, while requests go out through ResultCodes under the name from getAslpName. From onCreate
 * until onDestroy the fragment is subscribed to the default EventBus, and a String "true" posted
 * there starts a list refresh.
 */
package com.evvalio.apps.processcenter.android.tasklist;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evvalio.apps.processcenter.android.model.HistoryTask;
import com.evvalio.apps.processcenter.android.model.Task;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeTaskListFragment extends ResultCodes {
    /**
     * Keys read with getString are required and throw JSONException when absent; iconUrl,
     * rightCornerIcons, openState and endTime may be missing.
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

            // Icons are set only when the array holds at least one entry.
            if (jsonArray.length() > 0) {
                String[] str = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    str[i] = jsonArray.getString(i);
                }
                task.setRightCornerIcons(str);
            }
        }

        // An absent openState or endTime is stored as an empty string.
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

    @Override
    protected String getAslpName() {
        return "NoticeTaskASLP";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops the bus from delivering refresh events to a destroyed fragment and
        // drops the bus's reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because refreshWithDelay works on the list view. Every String posted
     * to the default bus arrives here, and only "true" refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent (String msg) {
        if (msg.equals("true")) {
            refreshWithDelay();
        }
    }
}
