package com.evvalio.byod.portal.modelkit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.contact.ContactChildActivity;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.DepartmentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contacts tab: the user's department from the address book, then one level down. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    @Test
    public void contactsTabShowsMyDepartmentAndOpensItsPeople() {
        MsgTestSession.login("alice", "alice123");
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactFragment()).commitNow();
        final ListView list = (ListView) home.findViewById(R.id.contact_list);
        MsgTestSession.waitFor(() -> list.getAdapter().getCount() > 0);
        DepartmentBean mine = (DepartmentBean) list.getAdapter().getItem(0);
        assertEquals("研发部", mine.getName());

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactChildActivity.class.getName(), next.getComponent().getClassName());

        // one level down: the department's people come from entaddress/querySubDepartmentAndContacts
        ContactChildActivity child = Robolectric.buildActivity(ContactChildActivity.class, next).setup().get();
        final ListView people = (ListView) child.findViewById(R.id.list_child);
        MsgTestSession.waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() > 0);
        assertTrue(people.getAdapter().getItem(0) instanceof ContactBean);
        assertEquals("Alice Wang", ((ContactBean) people.getAdapter().getItem(0)).getUserName());
    }
}
