/*
 * Opens a batch-processing web page for the to-do tasks in the main tab activity's current to-do
 * task list fragment. A click reads each task's remark and joins the remarks with commas. It then
 * builds a relative URL from the app config's user id and user name plus that list, and starts
 * ActivityCordovaWeb with the URL in the "url" extra. The click does nothing when a different
 * fragment is current or the list is empty.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Intent;
import android.view.View;

import com.evvalio.apps.processcenter.android.tasklist.TodoTaskListFragment;
import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.TodoTask;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;

import java.util.ArrayList;

class BatchTaskClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    BatchTaskClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.curFragment instanceof TodoTaskListFragment) {
            ArrayList<TodoTask> arr = ((TodoTaskListFragment) activity.curFragment).getTodoTasks();
            ArrayList<String> list = new ArrayList<String>();
            // An empty task list returns early, so the page is never opened with an empty taskIds
            // parameter.
            if (!arr.isEmpty()) {
                for (TodoTask todoTask : arr) {
                    list.add(todoTask.getRemark());
                }
            } else {
                return;
            }
            StringBuffer sBuffer = new StringBuffer();
            // A comma goes between items but not after the last one: remarks a, b and c give
            // "a,b,c".
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    sBuffer.append(list.get(i));
                } else {
                    sBuffer.append(list.get(i) + ",");
                }
            }
            // The config's user id begins the URL and its user name fills the sid parameter.
            String url = AppConfig.getInstance().getUserId()
                    + "/r/w?sid="
                    + AppConfig.getInstance().getUserName()
                    + "&cmd=com.evvalio.apps.workbench_mobile_h5_batch&taskIds="
                    + sBuffer.toString();
            Intent intent = new Intent(activity, ActivityCordovaWeb.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }
}
