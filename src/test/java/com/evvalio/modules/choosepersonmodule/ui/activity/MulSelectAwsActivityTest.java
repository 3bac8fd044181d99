/*
 * Tests MulSelectAwsActivity, the limited person picker. One test logs in by posting the login
 * command directly and hands the domain and sid to PlatformInfo. It then opens a department, picks
 * one contact and checks the returned beans. Other tests use openPicker and openTwoLevels to stack
 * two department levels, then check the crumb bar after a searched department is chosen and after
 * the home crumb is tapped. The last test sets single-select mode with a preselected person on the
 * shared ChooseInfo and restores it in finally.
 */
package com.evvalio.modules.choosepersonmodule.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modellib.model.NavBarBean;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.modules.choosepersonmodule.ui.adapter.AwsSortSelectAdapter;
import com.evvalio.modules.choosepersonmodule.ui.fragment.AwsChildSelectFragment;
import com.evvalio.modules.choosepersonmodule.util.ChooseInfo;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.IdRes;
import server.PlatformServer;

/** The limited person picker as the portal's H5 choosePerson starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MulSelectAwsActivityTest {

    @Test
    public void pickAPersonFromADepartment() throws Exception {
        PlatformServer.reset();
        // Logs in with a direct POST of the login command and takes the sid from the reply's data
        // object, without using any login screen.
        String sid = JSON.parseObject(AslpAsyncTask.post(PlatformServer.domain()
                + "/r/jd?cmd=CLIENT_MOBILE_USER_LOGIN&userid=alice&pwd=alice123", null).getResult())
                .getJSONObject("data").getString("sid");
        // The picker's requests use the domain and sid stored in PlatformInfo, so these are set
        // before the activity is built.
        PlatformInfo.getInstance().setData(PlatformServer.domain(), sid);
        ChooseInfo.getInstance().setMaxUsers(9);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MulSelectAwsActivity.class);
        intent.putExtra("title", "选择人员");
        // An empty exclusion list means no one is kept from being picked.
        intent.putStringArrayListExtra("disSelectBean", new ArrayList<String>());
        MulSelectAwsActivity picker = Robolectric.buildActivity(MulSelectAwsActivity.class, intent).setup().get();
        Fragment home = picker.getSupportFragmentManager().findFragmentByTag("home");
        DepartmentBean dept = new DepartmentBean();
        dept.setId("dept-2");
        dept.setName("研发部");
        picker.addChild(home, dept);
        AwsChildSelectFragment level = null;
        // Runs up to 300 rounds, each advancing the main looper clock by 50 ms and sleeping 10 ms.
        // It stops as soon as the current level's adapter has rows.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            level = picker.getCurChildFragment();
            if (level != null && level.getAdapter() != null && level.getAdapter().getCount() > 0) {
                break;
            }
        }
        ContactBean alice = null;
        // If several rows match, the last contact with that user id is the one selected.
        for (int i = 0; i < level.getAdapter().getCount(); i++) {
            Object row = level.getAdapter().getItem(i);
            if (row instanceof ContactBean && "alice".equals(((ContactBean) row).getUserId())) {
                alice = (ContactBean) row;
            }
        }
        picker.addSelectBean(alice);
        picker.findViewById(IdRes.ok_button).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result extra beans must hold exactly the one selected contact.
        ArrayList<ContactBean> beans = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("beans");
        assertEquals(1, beans.size());
        assertEquals("alice", beans.get(0).getUserId());
    }

    /** A department picked from the search results while two levels are open replaces both of their crumbs. */
    @Test
    public void searchedDepartmentReplacesTheOpenLevelsInTheCrumbs() {
        MulSelectAwsActivity picker = openPicker(new Intent());
        FragmentManager fm = openTwoLevels(picker);

        // The search results list is the list_child view inside the list_search container.
        ListView results = (ListView) picker.findViewById(IdRes.list_search).findViewById(IdRes.list_child);
        ((AwsSortSelectAdapter) results.getAdapter()).getDeptClickListener().onDeptClick(department("dept-3", "市场部"));
        // Picking the searched department must replace both open levels with one, so the back
        // stack drops from 2 entries to 1.
        MsgTestSession.waitFor(() -> fm.getBackStackEntryCount() == 1 && picker.getCurChildFragment() != null);

        // The crumb bar then has the home crumb plus the searched department as item 1.
        assertEquals(2, picker.navBar.getAdapter().getCount());
        assertEquals("市场部", ((NavBarBean) picker.navBar.getAdapter().getItem(1)).getTitle());
    }

    /** Tapping the home crumb while two levels are open goes back to the home level. */
    @Test
    public void tappingTheHomeCrumbClosesTheOpenLevels() {
        MulSelectAwsActivity picker = openPicker(new Intent());
        FragmentManager fm = openTwoLevels(picker);

        // Taps the first child view of the first crumb, which is the home crumb.
        MsgTestSession.tap(((ViewGroup) picker.navBar.getChildAt(0)).getChildAt(0));
        MsgTestSession.waitFor(() -> fm.getBackStackEntryCount() == 0);

        // Only the home crumb remains, and the home fragment is visible again.
        assertEquals(1, picker.navBar.getAdapter().getCount());
        assertTrue(fm.findFragmentByTag("home").isVisible());
    }

    /** The single-select picker opened with a person already chosen stays open for the user's pick. */
    @Test
    public void singleSelectWithAPreselectedPersonStaysOpen() {
        ContactBean bob = new ContactBean();
        bob.setUserId("bob");
        bob.setUserName("Bob Li");
        ArrayList<ContactBean> chosen = new ArrayList<>();
        chosen.add(bob);
        // ChooseInfo is a shared instance, so single mode is switched off and init is called in
        // finally. This keeps the change from leaking into other tests.
        ChooseInfo.getInstance().setSingle(true);
        try {
            MulSelectAwsActivity picker = openPicker(new Intent().putParcelableArrayListExtra("selectBean", chosen));
            // Opening the single-select picker with one person already chosen must not finish it
            // at once.
            assertFalse(picker.isFinishing());
        } finally {
            ChooseInfo.getInstance().setSingle(false);
            ChooseInfo.getInstance().init();
        }
    }

    /** Opens 总部 and, under it, 研发部 in the picker; returns its fragment manager. */
    private static FragmentManager openTwoLevels(MulSelectAwsActivity picker) {
        // Opens the first department under home and waits for its fragment. It then opens the
        // second department under that fragment, so the back stack holds two entries when the
        // helper returns.
        FragmentManager fm = picker.getSupportFragmentManager();
        picker.addChild(fm.findFragmentByTag("home"), department("dept-1", "总部"));
        MsgTestSession.waitFor(() -> picker.getCurChildFragment() != null);
        picker.addChild(picker.getCurChildFragment(), department("dept-2", "研发部"));
        MsgTestSession.waitFor(() -> fm.getBackStackEntryCount() == 2);
        return fm;
    }

    /** The picker as a logged-in user opens it, with no one excluded; extras adds the case's own. */
    private static MulSelectAwsActivity openPicker(Intent extras) {
        // Logs in through MsgTestSession and copies the session's sid into PlatformInfo for the
        // picker's requests.
        MsgTestSession.login("alice", "alice123");
        PlatformInfo.getInstance().setData(PlatformServer.domain(), PortalEnv.getInstance().getSid());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MulSelectAwsActivity.class);
        intent.putStringArrayListExtra("disSelectBean", new ArrayList<String>());
        // The case's extras are added after disSelectBean, so a case can add keys such as
        // selectBean to the intent.
        intent.putExtras(extras);
        return Robolectric.buildActivity(MulSelectAwsActivity.class, intent).setup().get();
    }

    private static DepartmentBean department(String id, String name) {
        DepartmentBean dept = new DepartmentBean();
        dept.setId(id);
        dept.setName(name);
        return dept;
    }
}
