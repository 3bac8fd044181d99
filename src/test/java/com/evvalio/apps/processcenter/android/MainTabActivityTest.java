package com.evvalio.apps.processcenter.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.tasklist.ResultCodes;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PlatformServer;

/** The process center opened by the portal's action with the session, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    private MainTabActivity main;

    @Before
    public void setUp() {
        PlatformServer.reset();
        String sid = JSON.parseObject(AslpAsyncTask.post(PlatformServer.domain()
                + "/r/jd?cmd=CLIENT_MOBILE_USER_LOGIN&userid=alice&pwd=alice123", null).getResult())
                .getJSONObject("data").getString("sid");
        PortalEnv.getInstance().setSid(sid); // as the portal's login leaves it
        Intent intent = new Intent("com.evvalio.apps.processcenter.android.portal");
        intent.putExtra("domain", PlatformServer.domain());
        intent.putExtra("token", sid);
        intent.putExtra("sid", sid);
        intent.putExtra("uid", "alice");
        intent.putExtra("username", "alice");
        intent.putExtra("cookie", "");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing receives the portal's action", target);
        assertEquals(MainTabActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
    }

    /** Runs the main looper (and its delayed refreshes) until the list shows that many rows. */
    private ListAdapter waitForRows(int rows) throws InterruptedException {
        ListView list = null;
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            ResultCodes fragment = (ResultCodes) main.getSupportFragmentManager().findFragmentById(IdRes.view_body);
            list = ((PullToRefreshListView) fragment.getView().findViewById(IdRes.list_task)).getRefreshableView();
            if (list.getAdapter() != null && list.getAdapter().getCount() == rows) {
                break;
            }
            Thread.sleep(10);
        }
        return list.getAdapter();
    }

    @Test
    public void toDoTabListsTheUsersTasksAndTheServerButtons() throws Exception {
        ListAdapter rows = waitForRows(2);
        assertEquals(2, rows.getCount());
        Task first = (Task) rows.getItem(0);
        assertEquals("Leave request of Bob", first.getTitle());
        assertEquals("pi-1", first.getProcessInstId());
        assertTrue(first.getUrl().contains("processInstId=pi-1"));
        assertEquals(1, main.btnModels.size());
        assertEquals(1, main.bottomBtnModels.size());
    }

    @Test
    public void historyTabListsTheHandledTasks() throws Exception {
        waitForRows(2);
        main.findViewById(IdRes.action_history_task).performClick();
        ListAdapter rows = waitForRows(1);
        assertEquals(1, rows.getCount());
        assertEquals("Travel request of Admin", ((Task) rows.getItem(0)).getTitle());
    }

    @Test
    public void searchKeepsTheMatchingTasks() throws Exception {
        waitForRows(2);
        ((ResultCodes) main.getSupportFragmentManager().findFragmentById(IdRes.view_body)).setFilter(null, "Expense", null, null);
        ListAdapter rows = waitForRows(1);
        assertEquals(1, rows.getCount());
        assertEquals("Expense claim of Bob", ((Task) rows.getItem(0)).getTitle());
    }

    @Test
    public void openingATaskShowsItsFormInThePortalWebContainer() throws Exception {
        ListAdapter rows = waitForRows(2);
        ResultCodes fragment = (ResultCodes) main.getSupportFragmentManager().findFragmentById(IdRes.view_body);
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(IdRes.list_task)).getRefreshableView();
        list.performItemClick(rows.getView(0, null, list), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCordovaWeb.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getData().toString().contains("processInstId=pi-1"));
        assertTrue(open.getData().toString().contains("sid=" + PortalEnv.getInstance().getSid()));
    }

    @Test
    public void newProcessListsTheStartableProcesses() throws Exception {
        NewTaskActivity create = Robolectric.buildActivity(NewTaskActivity.class).setup().get();
        for (int i = 0; i < 300 && (create.mAdapter.getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(2, create.mAdapter.getCount());
        assertEquals("pd-leave", create.mAdapter.getItem(0).getProcessDefId());
    }
}
