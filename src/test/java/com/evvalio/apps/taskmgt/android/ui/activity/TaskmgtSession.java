/*
 * Shared steps for the task-management activity tests. A test first calls open, which logs in,
 * clears the PlatformInfo lists and starts the tab activity from the portal's work tab. openDetail
 * and follow then walk from screen to screen by taking each started intent and building the next
 * activity from it. runUntil moves the main looper forward until a condition holds. task reads the
 * server's live task record, so both the tests and the app see the same JSON object.
 */
package com.evvalio.apps.taskmgt.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskCommonAdapter;
import com.evvalio.apps.taskmgt.android.ui.fragment.TaskTimesFragment;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import server.PlatformServer;

/** Test support of task management: opened as the portal opens it, following its screens, the server's data. */
final class TaskmgtSession {
    private TaskmgtSession() {
    }

    /** Logs alice in through the portal's login call and opens task management from the home screen's work tab. */
    static TaskmgtTabActivity open() {
        MsgTestSession.login("alice", "alice123");
        PlatformInfo.getInstance().setTaskItems(null);
        PlatformInfo.getInstance().setProjectItems(null);
        PlatformInfo.getInstance().setClosedProjectItems(null);
        PlatformInfo.getInstance().setHaveDoneTaskItems(null);
        Intent intent = MsgTestSession.openFromWorkTab("com.evvalio.apps.taskmgt.android");
        assertEquals(TaskmgtTabActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(TaskmgtTabActivity.class, intent).setup().get();
    }

    static void runUntil(Callable<Boolean> done) {
        try {
            // Runs at most 300 rounds; each one moves the main looper 50 ms forward and sleeps 10
            // ms so other threads can progress. After the last round it returns without failing,
            // and the caller's assertion reports the result.
            for (int i = 0; i < 300 && !done.call(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Any exception thrown by the condition becomes a test failure.
            throw new AssertionError(e);
        }
    }

    static RecyclerView.ViewHolder bindRow(RecyclerView.Adapter adapter, ViewGroup parent, int row) {
        // Builds and binds a holder outside any layout pass, so a row can be tapped even when it
        // is off screen.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(row));
        adapter.onBindViewHolder(holder, row);
        return holder;
    }

    /** The to-do list of the first tab once loaded. */
    static TaskCommonAdapter todoList(TaskmgtTabActivity tabs) {
        // Waits until the to-do items are non-empty; the list is taken from the first fragment.
        runUntil(() -> PlatformInfo.getInstance().getTaskItems() != null && !PlatformInfo.getInstance().getTaskItems().isEmpty());
        return ((TaskTimesFragment) tabs.getSupportFragmentManager().getFragments().get(0)).adapter;
    }

    /** Taps the task's row in the to-do list and opens the detail it starts. */
    static TaskDetailActivity openDetail(TaskmgtTabActivity tabs, String taskId) {
        TaskCommonAdapter list = todoList(tabs);
        int row = -1;
        // The loop keeps the last matching row; if no row matches, -1 is passed on to bindRow.
        for (int i = 0; i < list.mItems.size(); i++) {
            TaskTimeItem item = list.mItems.get(i);
            if (item.getTaskModel() != null && taskId.equals(item.getTaskModel().getId())) {
                row = i;
            }
        }
        bindRow(list, (ViewGroup) tabs.findViewById(R.id.viewpager), row).itemView.findViewById(R.id.item_task_lay).performClick();
        return follow(tabs, TaskDetailActivity.class);
    }

    /** Opens the activity that the given one started last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Lets posted work run first; getNextStartedActivity consumes the intent, so each started
        // activity is followed once.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the finished child's result back to the activity that started it. */
    static void returnResult(Activity from, Activity child) {
        // Uses the child's own start intent, result code and result intent.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static JSONObject task(String id) {
        // Returns the live record from the server store, or null when no task has that id.
        for (Object o : PlatformServer.store().list("tasks")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
