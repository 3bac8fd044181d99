/*
 * Robolectric tests of the task-management app's project screens, built on helpers imported from
 * TaskmgtSession that are used here to open the tab screen, follow started activities, bind
 * adapter rows, hand results back and poll. Each test taps through the screens, polls
 * PlatformServer.store() until the server record shows the change, and then asserts on that
 * record. The private helpers find rows in the adapters' mItems by row type, project id or member
 * user id, and read projects and tasks back from the store.
 */
package com.evvalio.apps.taskmgt.android.ui.activity;

import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.bindRow;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.follow;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.open;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.returnResult;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.runUntil;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.todoList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.ContactBean;
import com.evvalio.apps.taskmgt.android.model.DepartmentBean;
import com.evvalio.apps.taskmgt.android.model.MemberItem;
import com.evvalio.apps.taskmgt.android.model.ProjectItem;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.ui.adapter.GroupAdapter;
import com.evvalio.apps.taskmgt.android.ui.adapter.MemberTypesAdapter;
import com.evvalio.apps.taskmgt.android.ui.adapter.PrincipalAdapter;
import com.evvalio.apps.taskmgt.android.ui.adapter.ProjectCommonAdapter;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskCommonAdapter;
import com.evvalio.apps.taskmgt.android.ui.fragment.HomeSelectFragment;
import com.evvalio.apps.taskmgt.android.ui.fragment.ProjectTypesFragment;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.PlatformServer;

/** A project opened from the projects tab: new task, groups, members; done tasks, tasks by role, closed projects. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTabActivityTest {

    @Test
    public void newTaskGoesIntoTheGroupOfTheCurrentTab() {
        // The project is opened through its row in the projects tab; openProject waits until the
        // group pager has an adapter.
        ProjectTabActivity project = openProject(open(), "p-1");
        // a tab per group of the project; the first is current
        ViewPager pager = (ViewPager) project.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Development", String.valueOf(pager.getAdapter().getPageTitle(0)));
        // Menu item 1 brings up the dialog that names the new task.
        shadowOf(project).clickMenuItem(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Write the FAQ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TaskNewPersonActivity people = follow(project, TaskNewPersonActivity.class);
        RecyclerView personList = ((UltimateRecyclerView) people.findViewById(R.id.id_recyclerview)).mRecyclerView;
        PrincipalAdapter persons = (PrincipalAdapter) personList.getAdapter();
        // The last person row's btn_lay opens the picker for the executor.
        bindRow(persons, personList, persons.mItems.size() - 1).itemView.findViewById(R.id.btn_lay).performClick();
        // the executor is picked by opening the head office, then its department
        MulSelectActivity picker = follow(people, MulSelectActivity.class);
        // Each tap replaces the picker's list with the children of the chosen entry, and tapRow
        // waits for the next list to fill.
        tapRow(picker, "总部");
        tapRow(picker, "市场部");
        tapRow(picker, "Bob Li");
        picker.findViewById(R.id.ok_button).performClick();
        // The picker's result is passed back to TaskNewPersonActivity before that screen confirms
        // with its menu item 1.
        returnResult(people, picker);
        shadowOf(people).clickMenuItem(1);
        returnResult(project, people);
        // Creation is asynchronous, so the test polls the store until a task with this text
        // exists.
        runUntil(() -> newTask("Write the FAQ") != null);
        JSONObject task = newTask("Write the FAQ");
        // The task lands in the first tab's group, and its principal is the chosen person's user
        // id.
        assertEquals("e-1", task.getString("entryId"));
        assertEquals("bob", task.getJSONArray("principalData").getJSONObject(0).getString("user"));
    }

    @Test
    public void groupIsAddedAndAMemberMadeManager() {
        ProjectTabActivity project = openProject(open(), "p-1");
        // Menu item 2 opens the group list.
        shadowOf(project).clickMenuItem(2);
        ProjectGroupActivity groups = follow(project, ProjectGroupActivity.class);
        RecyclerView groupList = ((UltimateRecyclerView) groups.findViewById(R.id.id_recyclerview)).mRecyclerView;
        GroupAdapter groupRows = (GroupAdapter) groupList.getAdapter();
        // The last row is the "Add group" row.
        View addRow = bindRow(groupRows, groupList, groupRows.mItems.size() - 1).itemView;
        assertEquals("Add group", ((TextView) addRow.findViewById(R.id.end_button)).getText().toString());
        addRow.findViewById(R.id.btn_lay).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Support");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new group is appended, so the entries grow from 2 to 3 and it sits at index 2.
        runUntil(() -> project().getJSONArray("entries").size() == 3);
        assertEquals("Support", project().getJSONArray("entries").getJSONObject(2).getString("entryName"));

        shadowOf(project).clickMenuItem(3);
        ProjectMemberActivity members = follow(project, ProjectMemberActivity.class);
        RecyclerView memberList = ((UltimateRecyclerView) members.findViewById(R.id.id_recyclerview)).mRecyclerView;
        MemberTypesAdapter memberRows = (MemberTypesAdapter) memberList.getAdapter();
        // Member rows load asynchronously, so the wait covers both a null list and a missing row.
        runUntil(() -> memberRows.mItems != null && rowOfMember(memberRows, "bob") >= 0);
        View bob = bindRow(memberRows, memberList, rowOfMember(memberRows, "bob")).itemView;
        assertEquals("a member row has no check box", View.GONE, bob.findViewById(R.id.member_check).getVisibility());
        bob.findViewById(R.id.member_item).performLongClick();
        // Long-clicking offers a list dialog; its first item makes the member a manager.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        runUntil(() -> project().getJSONArray("managerList").size() == 1);
        assertEquals("bob", project().getJSONArray("managerList").getJSONObject(0).getString("userId"));
    }

    @Test
    public void doneTasksTasksByRoleAndClosedProjectsOpenFromTheListFooters() {
        TaskmgtTabActivity tabs = open();
        TaskCommonAdapter todo = todoList(tabs);
        ViewGroup parent = (ViewGroup) tabs.findViewById(R.id.viewpager);
        // The footer row of type 1119 in the to-do list opens the done tasks.
        bindRow(todo, parent, rowOfType(todo, 1119)).itemView.findViewById(R.id.over_item).performClick();
        TaskOverActivity done = follow(tabs, TaskOverActivity.class);
        runUntil(() -> PlatformInfo.getInstance().getHaveDoneTaskItems() != null);
        assertEquals("t-3", PlatformInfo.getInstance().getHaveDoneTaskItems().get(0).getTaskModel().getId());
        // unticking a done task reopens it
        RecyclerView doneList = ((UltimateRecyclerView) done.findViewById(R.id.id_recyclerview)).mRecyclerView;
        // Ticking the first done row's check box sets the task's status back to "1" on the server.
        bindRow(doneList.getAdapter(), doneList, 0).itemView.findViewById(R.id.check).performClick();
        runUntil(() -> "1".equals(TaskmgtSession.task("t-3").getString("taskStatus")));
        assertEquals("1", TaskmgtSession.task("t-3").getString("taskStatus"));

        bindRow(todo, parent, rowOfType(todo, 1130)).itemView.findViewById(R.id.over_item).performClick();
        TaskInsiderActivity insider = follow(tabs, TaskInsiderActivity.class);
        RecyclerView insiderList = ((UltimateRecyclerView) insider.findViewById(R.id.id_recyclerview)).mRecyclerView;
        TaskCommonAdapter insiderRows = (TaskCommonAdapter) insiderList.getAdapter();
        // The test waits until at least one row holds a task.
        runUntil(() -> rowOfType(insiderRows, -1) >= 0);
        assertEquals("t-4", insiderRows.mItems.get(rowOfType(insiderRows, -1)).getTaskModel().getId());
        // findViewById returns null because the end row's layout has no check view.
        assertNull("the list's end row has no check box", bindRow(insiderRows, insiderList, rowOfType(insiderRows, 1110)).itemView.findViewById(R.id.check));

        ProjectCommonAdapter projects = projectsTab(tabs);
        // In the projects tab, a 1119 row with any project id is the "Closed projects" footer.
        View closed = bindRow(projects, parent, rowOf(projects, 1119, null)).itemView;
        assertEquals("Closed projects", ((TextView) ((ViewGroup) closed).getChildAt(0)).getText().toString());
        closed.findViewById(R.id.over_item).performClick();
        follow(tabs, ProjectClosedActivity.class);
        runUntil(() -> PlatformInfo.getInstance().getClosedProjectItems() != null);
        assertEquals("p-2", PlatformInfo.getInstance().getClosedProjectItems().get(0).getPro().getId());
    }

    /** Taps the row of the department or person of that name in the picker's current list. */
    private static void tapRow(MulSelectActivity picker, String name) {
        // Single-element arrays let the lambda store results that the code after runUntil reads.
        ListView[] list = new ListView[1];
        int[] row = {-1};
        runUntil(() -> {
            Fragment top = picker.getSupportFragmentManager().findFragmentById(R.id.view_container);
            // The list id depends on whether the top fragment is HomeSelectFragment.
            list[0] = (ListView) top.getView().findViewById(top instanceof HomeSelectFragment ? R.id.list_company_department : R.id.list_child);
            // There is no break, so if several rows share the name, the last one is tapped.
            for (int i = 0; list[0].getAdapter() != null && i < list[0].getAdapter().getCount(); i++) {
                Object item = list[0].getAdapter().getItem(i);
                if (item instanceof DepartmentBean && name.equals(((DepartmentBean) item).getName())
                        || item instanceof ContactBean && name.equals(((ContactBean) item).getUserName())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // A null view is enough here; the click passes the found position and id.
        list[0].performItemClick(null, row[0], row[0]);
    }

    /** Taps the project's row in the projects tab and opens it. */
    private static ProjectTabActivity openProject(TaskmgtTabActivity tabs, String id) {
        ProjectCommonAdapter projects = projectsTab(tabs);
        bindRow(projects, (ViewGroup) tabs.findViewById(R.id.viewpager), rowOf(projects, 3002, id))
                .itemView.findViewById(R.id.project_lay).performClick();
        ProjectTabActivity project = follow(tabs, ProjectTabActivity.class);
        runUntil(() -> ((ViewPager) project.findViewById(R.id.viewpager)).getAdapter() != null);
        return project;
    }

    private static ProjectCommonAdapter projectsTab(TaskmgtTabActivity tabs) {
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        runUntil(() -> PlatformInfo.getInstance().getProjectItems() != null && !PlatformInfo.getInstance().getProjectItems().isEmpty());
        // The fragment at index 1 of getFragments is taken to be the projects tab.
        return ((ProjectTypesFragment) tabs.getSupportFragmentManager().getFragments().get(1)).adapter;
    }

    /**
     * Returns the first row of the given type whose project id matches, or -1; a null id matches
     * any project.
     */
    private static int rowOf(ProjectCommonAdapter adapter, int type, String projectId) {
        for (int i = 0; i < adapter.mItems.size(); i++) {
            ProjectItem item = adapter.mItems.get(i);
            if (item.getType() == type && (projectId == null || projectId.equals(item.getPro().getId()))) {
                return i;
            }
        }
        return -1;
    }

    /** The first row of the type; -1: the first row with a task. */
    private static int rowOfType(TaskCommonAdapter adapter, int type) {
        // A null mItems counts as no rows and gives -1, so runUntil keeps polling.
        for (int i = 0; adapter.mItems != null && i < adapter.mItems.size(); i++) {
            TaskTimeItem item = adapter.mItems.get(i);
            if (type == -1 ? item.getTaskModel() != null : item.getType() == type) {
                return i;
            }
        }
        return -1;
    }

    private static int rowOfMember(MemberTypesAdapter adapter, String uid) {
        for (int i = 0; i < adapter.mItems.size(); i++) {
            MemberItem item = adapter.mItems.get(i);
            // Rows without a member are skipped.
            if (item.getMember() != null && uid.equals(item.getMember().getUserId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads project p-1 back from the store, or null if it is absent.
     */
    private static JSONObject project() {
        for (Object o : PlatformServer.store().list("projects")) {
            if ("p-1".equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * Returns the first stored task whose content matches, or null, so runUntil can poll for it.
     */
    private static JSONObject newTask(String content) {
        for (Object o : PlatformServer.store().list("tasks")) {
            if (content.equals(((JSONObject) o).getString("taskContent"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
