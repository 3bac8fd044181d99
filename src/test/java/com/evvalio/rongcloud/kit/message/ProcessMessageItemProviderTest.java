/*
 * Drives the chat screen end to end under Robolectric: a session is logged in, ProcessMessage
 * cards are delivered through RongIMClient.receiveMessage, the conversation is opened through
 * ChatPath by its display name, and rows are read straight from the message list's adapter. Each
 * test keeps the order login, home, receive, open, then polls the list until it holds the received
 * cards. The second test hands a built row back as the view to reuse for the next position, so the
 * check covers a row the adapter recycles.
 */
package com.evvalio.rongcloud.kit.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.message.ChatPath;
import com.evvalio.byod.portal.modelkit.message.ConversationActivity;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** A workflow task card received in a chat shows its title and content; a tap on it opens the
 * task's page in the portal's web container. */
@RunWith(RobolectricTestRunner.class)
public class ProcessMessageItemProviderTest {

    @Test
    public void tappingATaskCardOpensTheTask() {
        MsgTestSession.login("alice", "alice123");
        final ActivityHome home = ChatPath.home();
        ProcessMessage card = new ProcessMessage("出差申请 - Bob Li");
        card.setTitle("待办：出差申请");
        card.setOpenWebUrl("https://portal.example/r/w?cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN&processInstId=pi-42");
        // The card is sent as new ProcessMessage(card.encode()), so the title and URL must survive
        // the byte form for the later assertions to pass.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "bob", "bob",
                new ProcessMessage(card.encode()));

        ConversationActivity chat = ChatPath.open(home, "Bob Li");
        final ListView messages = (ListView) chat.findViewById(R.id.rc_list);
        // Rows arrive asynchronously, so this polls until the adapter exists and holds exactly the
        // one received card.
        MsgTestSession.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        // No view is offered for reuse here, so the provider builds this row from scratch.
        android.view.View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("待办：出差申请", ((TextView) row.findViewById(app.res.drawable.ViewIds.lblTitle)).getText().toString());
        // The owner label shows the text given to the constructor, while lblTitle shows the value
        // set with setTitle.
        assertEquals("出差申请 - Bob Li", ((TextView) row.findViewById(app.res.drawable.ViewIds.lblTaskOwner)).getText().toString());

        // Simulates a tap on row 0; Robolectric records the started intent instead of launching
        // the activity, and getNextStartedActivity reads that record.
        messages.performItemClick(row, 0, 0);
        Intent task = shadowOf(chat).getNextStartedActivity();
        assertEquals(ActivityCordovaWeb.class.getName(), task.getComponent().getClassName());
        // The URL set with setOpenWebUrl travels as the intent's data, and the card's title
        // travels as the "title" extra.
        assertEquals("https://portal.example/r/w?cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN&processInstId=pi-42", task.getDataString());
        assertEquals("待办：出差申请", task.getStringExtra("title"));
    }

    @Test
    public void aCardWithoutTitleInARecycledRowShowsNoOldTitle() {
        MsgTestSession.login("alice", "alice123");
        final ActivityHome home = ChatPath.home();
        ProcessMessage titled = new ProcessMessage("出差申请 - Admin");
        titled.setTitle("待办：出差申请");
        ProcessMessage untitled = new ProcessMessage("请假申请 - Admin");
        // The second card carries an empty title, not an unset one.
        untitled.setTitle("");
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "admin", "admin",
                new ProcessMessage(titled.encode()));
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "admin", "admin",
                new ProcessMessage(untitled.encode()));

        ConversationActivity chat = ChatPath.open(home, "Admin");
        final ListView messages = (ListView) chat.findViewById(R.id.rc_list);
        MsgTestSession.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);
        // Row 0, the titled card, is built first and passed as the view to reuse for row 1, so the
        // empty-title assertion passes only if the provider writes the empty title over the old
        // text left in lblTitle.
        android.view.View row = messages.getAdapter().getView(1, messages.getAdapter().getView(0, null, messages), messages);
        assertEquals("", ((TextView) row.findViewById(app.res.drawable.ViewIds.lblTitle)).getText().toString());
        assertEquals("请假申请 - Admin", ((TextView) row.findViewById(app.res.drawable.ViewIds.lblTaskOwner)).getText().toString());
    }
}
