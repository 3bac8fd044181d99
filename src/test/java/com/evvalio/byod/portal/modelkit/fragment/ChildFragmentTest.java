package com.evvalio.byod.portal.modelkit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

/** Browsing the company address book one department at a time (ChildFragment in ContactChildActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChildFragmentTest {

    @Test
    public void aDepartmentShowsItsSubDepartmentsAndPeople() {
        MsgTestSession.login("alice", "alice123");
        DepartmentBean company = new DepartmentBean();
        company.setId("dept-1");
        company.setName("总部");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactChildActivity.class);
        intent.putExtra("DepartmentBean", company);
        ContactChildActivity child = Robolectric.buildActivity(ContactChildActivity.class, intent).setup().get();
        final ListView rows = (ListView) child.findViewById(R.id.list_child);
        MsgTestSession.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3);
        assertEquals("研发部", ((DepartmentBean) rows.getAdapter().getItem(0)).getName());
        Object last = rows.getAdapter().getItem(rows.getAdapter().getCount() - 1);
        assertTrue(last instanceof ContactBean);
        assertEquals("Admin", ((ContactBean) last).getUserName());
    }
}
