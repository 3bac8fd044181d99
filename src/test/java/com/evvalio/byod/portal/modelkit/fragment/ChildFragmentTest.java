/*
 * Drives the contacts tab of ActivityHome and then ContactChildActivity under Robolectric, after
 * MsgTestSession has logged a user in. Each step clicks a list row, takes the intent the current
 * activity started and builds the next activity from it. Lists fill asynchronously, so every check
 * waits with waitFor rather than reading the adapter at once. The position helper finds a
 * department row by its name, because row indexes shift as the data changes. The second test adds
 * a user to the session's store before login and opens a department directly from a DepartmentBean
 * extra.
 */
package com.evvalio.byod.portal.modelkit.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.contact.ContactChildActivity;
import com.evvalio.byod.portal.modelkit.message.ConversationActivity;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.DepartmentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing the company address book from the contacts tab, one department at a time (ChildFragment in
 * ContactChildActivity), to a person of another department, and chatting with that person from the row. */
@RunWith(RobolectricTestRunner.class)
public class ChildFragmentTest {

    @Test
    public void theContactsTabLeadsThroughTheCompanyToAnotherDepartmentsPeople() {
        MsgTestSession.login("alice", "alice123");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.action_contact).performClick();
        final ListView tab = (ListView) home.contactFragment.getView().findViewById(R.id.contact_list);
        // The tab may still be loading, so this waits until a department row named 总部 is present;
        // position returns -1 until then.
        MsgTestSession.waitFor(() -> position(tab, "总部") >= 0);
        // The tab's first row is expected to be the 研发部 department, not a person.
        assertEquals("研发部", ((DepartmentBean) tab.getAdapter().getItem(0)).getName());
        tab.performItemClick(null, position(tab, "总部"), 0);
        Intent company = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactChildActivity.class.getName(), company.getComponent().getClassName());

        // The screen is built from the started intent itself, so it receives whatever extras the
        // tab put there.
        ContactChildActivity child = Robolectric.buildActivity(ContactChildActivity.class, company).setup().get();
        final ListView rows = (ListView) child.findViewById(R.id.list_child);
        // Three rows is enough to hold the department rows and the final person row checked below.
        MsgTestSession.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3);
        assertEquals("研发部", ((DepartmentBean) rows.getAdapter().getItem(0)).getName());
        // Within one department's screen, the department rows come first and the people come last,
        // so the last row is a ContactBean.
        assertEquals("Admin", ((ContactBean) rows.getAdapter().getItem(rows.getAdapter().getCount() - 1)).getUserName());
        rows.performItemClick(null, position(rows, "市场部"), 0);
        // A one-element array lets the waitFor lambda assign the new list, since a lambda may only
        // capture effectively final locals.
        final ListView[] market = {null};
        // Opening a department puts a new ListView in place under the same id, so the wait needs a
        // different instance from rows that holds exactly one row.
        MsgTestSession.waitFor(() -> (market[0] = (ListView) child.findViewById(R.id.list_child)) != rows
                && market[0].getAdapter() != null && market[0].getAdapter().getCount() == 1);
        assertEquals("Bob Li", ((ContactBean) market[0].getAdapter().getItem(0)).getUserName());

        // the message button of Bob Li's row opens the chat with him
        MsgTestSession.waitFor(() -> market[0].getChildCount() == 1);
        MsgTestSession.tap(market[0].getChildAt(0).findViewById(R.id.recent_send_lay));
        final Intent[] chat = {null};
        // (the screen's permission request may come first)
        MsgTestSession.waitFor(() -> (chat[0] = shadowOf(child).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(chat[0].getAction()));
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat[0]).setup().get();
        // The chat is addressed by the uid "bob" in the data URI's targetId parameter, while the
        // row and the title show the display name.
        assertEquals("bob", chat[0].getData().getQueryParameter("targetId"));
        assertEquals("Bob Li", ((TextView) conversation.findViewById(R.id.conversation_title)).getText().toString());
    }

    @Test
    public void aDepartmentListsAPersonWhoseIdHasAPercentSign() {
        // The extra user is added through the store callback before login, so it is present when
        // the department is loaded; the uid contains a percent sign.
        MsgTestSession.login("alice", "alice123", store -> store.list("users").add(JSON.parseObject(
                "{uid:'li%cheng',password:'x',userName:'Li Cheng',uniqueId:'u-li',department:'市场部',departmentIds:['dept-3'],roleIds:[]}")));
        DepartmentBean market = new DepartmentBean();
        market.setId("dept-3");
        market.setName("市场部");
        // The department is handed over under the "DepartmentBean" extra key, so no browsing from
        // the tab is needed.
        ContactChildActivity child = Robolectric.buildActivity(ContactChildActivity.class,
                new Intent().putExtra("DepartmentBean", market)).setup().get();
        final ListView rows = (ListView) child.findViewById(R.id.list_child);
        // Two rows are expected for dept-3 once the added user is listed there.
        MsgTestSession.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
    }

    /** The row of the department of that name, or -1. */
    private static int position(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        // A null adapter ends the loop at once, giving -1, which is what the waitFor calls rely on
        // while a list is still empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Rows that are not DepartmentBean, such as people, are skipped, and the first
            // department with a matching name wins.
            if (adapter.getItem(i) instanceof DepartmentBean && name.equals(((DepartmentBean) adapter.getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }
}
