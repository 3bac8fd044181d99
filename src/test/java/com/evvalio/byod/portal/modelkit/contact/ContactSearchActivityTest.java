/*
 * Searches the address book for the text "Bob", expects exactly one ContactBean, opens it and
 * checks the started Intent targets ContactActivity. Built from that Intent, the profile screen
 * must show the phone number from the server and add an entry to the store's "contactHistory" list
 * with the person's uniqueId.
 */
package com.evvalio.byod.portal.modelkit.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modellib.model.ContactBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PlatformServer;

/** Searching the address book, then a person's profile and its history record. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchActivityTest {

    @Test
    public void searchFindsAPersonWhoseProfileComesFromTheServer() {
        MsgTestSession.login("alice", "alice123");
        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.serchEdit)).setText("Bob");
        search.findViewById(R.id.txt_search).performClick();
        // The result ListView is the list_child inside the list_search view.
        final ListView list = (ListView) search.findViewById(R.id.list_search).findViewById(R.id.list_child);
        MsgTestSession.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bob Li", ((ContactBean) list.getAdapter().getItem(0)).getUserName());

        // Null view, position 0 and id 0 are enough to fire the list's item click listener.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());

        // the profile is filled in by entaddress/queryUserInfo and recorded as a recent contact
        ContactActivity profile = Robolectric.buildActivity(ContactActivity.class, next).setup().get();
        // Wait until the profile screen has recorded the visit in the server's contactHistory
        // list.
        MsgTestSession.waitFor(() -> PlatformServer.store().list("contactHistory").size() > 0);
        JSONObject history = PlatformServer.store().list("contactHistory").getJSONObject(0);
        assertEquals("u-bob", history.getString("uniqueId"));
        assertEquals("13800000002", ((android.widget.TextView) profile.findViewById(R.id.phone_num)).getText().toString());
    }
}
