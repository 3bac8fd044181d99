/*
 * Receives one page of the task list from an ASLP call and updates the owner's adapter and
 * pull-to-refresh view. On a refresh the adapter is cleared first. Each task in data.taskList is
 * parsed by the owner and added, the more-data flag is set from isEnd, and offset grows by the
 * page size. Every outcome, including errors, failures and parse errors, ends both pull
 * animations.
 */
package com.evvalio.apps.processcenter.android.tasklist;

import android.content.Context;

import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.util.AslpProgressCallback;
import com.evvalio.apps.tools.aslp.AslpError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskListCallback extends AslpProgressCallback {
    final ResultCodes owner;
    final boolean refresh;

    TaskListCallback(ResultCodes owner, Context context, boolean refresh) {
        super(context);
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onError(AslpError error) {
        super.onError(error);
        owner.refreshListView.onPullDownRefreshComplete();
        owner.refreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onFailer(int statusCode, String msg) {
        super.onFailer(statusCode, msg);
        owner.refreshListView.onPullDownRefreshComplete();
        owner.refreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);

        String aclsp = owner.getAslpName();

        if (refresh) {
            // For the history list, a refresh also replaces the owner's tasks with a new empty
            // list.
            if (aclsp.equals("HistoryTaskASLP")) {
                owner.tasks = new ArrayList<>();
            }
            owner.adapter.clear();
        }
        JSONObject jsonObject;

        try {
            JSONObject json = new JSONObject(s);
            jsonObject = json.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("taskList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Task task = owner.parseTask(jsonObj);
                owner.adapter.add(task);
            }
            owner.adapter.notifyDataSetChanged();
            // isEnd true marks the last page, so further pull-up loading is turned off.
            owner.refreshListView.setHasMoreData(jsonObject.getBoolean("isEnd")?false:true);
            owner.setLastUpdateTime();
            // Example: with offset 20 and a page of 10 tasks it becomes 30, the start of the next
            // request; after a parse error it stays unchanged.
            owner.offset += jsonArray.length();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both are ended because this callback is not told which gesture started the load.
        owner.refreshListView.onPullDownRefreshComplete();// 刷新完成
        owner.refreshListView.onPullUpRefreshComplete();
    }
}
