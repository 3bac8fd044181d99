/*
 * Checks the task management tab screen opened through TaskmgtSession: the to-do list and ticking
 * a task done, a task with no deadline, a refresh requested through an activity result after
 * recreation, and ticking a checklist item in the task detail. Loaded to-do items are read from
 * the PlatformInfo singleton, and the tests treat a new list reference there as the sign that a
 * load finished. Changes made through the screen are checked on the stored JSON returned by
 * task(), and some tests edit that JSON before starting a reload.
 */
package com.evvalio.apps.taskmgt.android.ui.activity;

import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.bindRow;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.open;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.openDetail;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.runUntil;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.task;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.DetailItem;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskCommonAdapter;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskDetailCommonAdapter;
import com.evvalio.apps.taskmgt.android.ui.fragment.TaskTimesFragment;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Task management opened by the portal's action with the session, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskmgtTabActivityTest {

    /**
     * Built fresh by setUp for each test.
     */
    private TaskmgtTabActivity tabs;

    @Before
    public void setUp() {
        tabs = open();
    }

    /**
     * Counts only items that carry a task model, skipping other rows such as footers; for items
     * task, footer, task it returns 2.
     */
    private static int tasksIn(List<TaskTimeItem> items) {
        int n = 0;
        for (TaskTimeItem item : items) {
            if (item.getTaskModel() != null) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void toDoTabListsTheUsersOpenTasksAndTickingOneMarksItDone() throws Exception {
        // Waits until the shared list exists and holds at least one task, then expects exactly
        // two.
        runUntil(() -> PlatformInfo.getInstance().getTaskItems() != null && tasksIn(PlatformInfo.getInstance().getTaskItems()) > 0);
        List<TaskTimeItem> items = PlatformInfo.getInstance().getTaskItems();
        assertEquals(2, tasksIn(items));
        Fragment todo = tabs.getSupportFragmentManager().getFragments().get(0);
        assertEquals(TaskTimesFragment.class, todo.getClass());

        assertEquals("任务管理", tabs.getSupportActionBar().getTitle().toString());
        TaskCommonAdapter adapter = ((TaskTimesFragment) todo).adapter;
        ViewGroup list = (ViewGroup) todo.getView().findViewById(R.id.id_recyclerview);
        int row = -1;
        List<String> footer = new ArrayList<>();
        // One pass finds the position of task t-2 and collects, in list order, the first child
        // text of every row of type 1130 or 1119.
        for (int i = 0; i < adapter.mItems.size(); i++) {
            if (adapter.mItems.get(i).getTaskModel() != null && "t-2".equals(adapter.mItems.get(i).getTaskModel().getId())) {
                row = i;
            } else if (adapter.mItems.get(i).getType() == 1130 || adapter.mItems.get(i).getType() == 1119) {
                footer.add(((TextView) ((ViewGroup) bindRow(adapter, list, i).itemView).getChildAt(0)).getText().toString());
            }
        }
        // the footer rows name the lists they open: by role (insiders) and done
        assertEquals(Arrays.asList("Insiders", "Done tasks"), footer);
        // If t-2 was not found, row is still -1 when it is bound here; ticking its check view must
        // set the stored task's taskStatus to 2.
        bindRow(adapter, list, row).itemView.findViewById(R.id.check).performClick();
        runUntil(() -> "2".equals(task("t-2").getString("taskStatus")));
        assertEquals("2", task("t-2").getString("taskStatus"));
    }

    @Test
    public void taskWithoutADeadlineIsListedInTheToDoTab() throws Exception {
        runUntil(() -> PlatformInfo.getInstance().getTaskItems() != null && tasksIn(PlatformInfo.getInstance().getTaskItems()) > 0);
        List<TaskTimeItem> before = PlatformInfo.getInstance().getTaskItems();
        // Both deadline fields are removed from the stored task, so the next load returns it
        // without a deadline.
        task("t-2").remove("deadline");
        task("t-2").remove("deadlineDateTime");
        ((TaskTimesFragment) tabs.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        runUntil(() -> PlatformInfo.getInstance().getTaskItems() != before);
        assertEquals(2, tasksIn(PlatformInfo.getInstance().getTaskItems()));
    }

    @Test
    public void toDoTabRefreshesOnAResultAfterTheScreenIsRecreated() {
        runUntil(() -> PlatformInfo.getInstance().getTaskItems() != null);
        // A second screen is built from the same intent, and each creation starts a load, so
        // awaitReload waits for one before and one after recreate, keeping a late load from ending
        // the final wait early.
        ActivityController<TaskmgtTabActivity> screen = Robolectric.buildActivity(TaskmgtTabActivity.class, tabs.getIntent()).setup();
        awaitReload();
        screen.recreate();
        awaitReload();
        // t-2 is changed in the store before the result arrives, so the reload leaves one task.
        task("t-2").put("taskStatus", "2");
        // Request code 1002 with RESULT_OK and refreshFlag true is delivered straight to the
        // recreated activity, as if a screen it started had returned.
        screen.get().onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("refreshFlag", true));
        // The fragment is looked up on the recreated activity, whose adapter must drop to one
        // task.
        TaskTimesFragment todo = (TaskTimesFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        runUntil(() -> tasksIn(todo.adapter.mItems) == 1);
        assertEquals(1, tasksIn(todo.adapter.mItems));
    }

    /** Waits for the load that the to-do tab started over its cached list. */
    private static void awaitReload() {
        // The current reference is taken before waiting, so only a later load that replaces it
        // ends the wait.
        List<TaskTimeItem> cached = PlatformInfo.getInstance().getTaskItems();
        runUntil(() -> PlatformInfo.getInstance().getTaskItems() != cached);
    }

    @Test
    public void taskDetailShowsTheChecklistAndTickingAnItemSavesIt() throws Exception {
        TaskDetailActivity detail = openDetail(tabs, "t-1");
        RecyclerView details = (RecyclerView) detail.findViewById(R.id.recyclerView);
        TaskDetailCommonAdapter adapter = (TaskDetailCommonAdapter) details.getAdapter();
        // The checklist fills in asynchronously, so the wait lasts until a row for d-2 exists.
        runUntil(() -> checkRow(adapter, "d-2") >= 0);
        bindRow(adapter, details, checkRow(adapter, "d-2")).itemView.findViewById(R.id.check).performClick();
        runUntil(() -> "2".equals(detailOf("t-1", "d-2").getString("taskStatus")));
        assertEquals("2", detailOf("t-1", "d-2").getString("taskStatus"));
        // Ticking d-2 must also set the task's stored progress to 100%.
        assertEquals("100%", task("t-1").getString("taskSchedulePercent"));
    }

    /**
     * Returns the position of the row of type 1113 whose checklist model has the given id, or -1
     * if none.
     */
    private static int checkRow(TaskDetailCommonAdapter adapter, String id) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DetailItem item = adapter.getItem(i);
            if (item.getType() == 1113 && item.getCheckDetailModel() != null && id.equals(item.getCheckDetailModel().getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds a checklist entry by id in the stored task's details array; returns null when none
     * matches.
     */
    private static JSONObject detailOf(String taskId, String detailId) {
        for (Object o : task(taskId).getJSONArray("details")) {
            if (detailId.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
