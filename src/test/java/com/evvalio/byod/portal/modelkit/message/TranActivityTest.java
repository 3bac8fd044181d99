/*
 * Drives the forward flow end to end under Robolectric. An incoming private text opens in the
 * chat, and a long press with the dialog's second item starts TranActivity for a result.
 * TranActivity's second list row starts GroupListActivity, and tapping its first group picks it.
 * Activities built separately with buildActivity are not linked, so each result is handed back by
 * hand: the group list's result goes to TranActivity, then TranActivity's result goes to the chat.
 * The test then reads the group conversation's history from the IM client and expects only the
 * forwarded text, marked as sent.
 */
package com.evvalio.byod.portal.modelkit.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Forwarding a chat message (long press, Forward) to one of the user's groups. */
@RunWith(RobolectricTestRunner.class)
public class TranActivityTest {

    @Test
    public void aChatMessageForwardedToAGroupIsSentThere() {
        // The session is set up before any screen is built, so the home screen and chat belong to
        // a logged-in user.
        MsgTestSession.login("alice", "alice123");
        ActivityHome home = ChatPath.home();
        // Delivers one incoming private text, so the chat opened next holds exactly one row.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "bob", "bob", TextMessage.obtain("周会改到三点"));
        ConversationActivity chat = ChatPath.open(home, "Bob Li");
        final ListView messages = (ListView) chat.findViewById(R.id.rc_list);
        // Waits until the adapter is attached and holds that single message; the long press below
        // reads row 0 from it.
        MsgTestSession.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);

        // long press on the message, then Forward
        messages.getOnItemLongClickListener().onItemLongClick(messages, messages.getAdapter().getView(0, null, messages), 0, 0);
        // Item index 1 of the long-press menu is taken as Forward; the class check below fails if
        // the menu order differs.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Forward is started for a result from the chat, so the chat must later receive
        // TranActivity's answer under this same intent.
        ShadowActivity.IntentForResult forward = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(TranActivity.class.getName(), forward.intent.getComponent().getClassName());

        // TranActivity is built from the exact intent the chat sent.
        TranActivity tran = Robolectric.buildActivity(TranActivity.class, forward.intent).setup().get();
        ((ListView) tran.findViewById(R.id.list_company_department)).performItemClick(null, 1, 1);
        // Position 1 of the forward screen's list is the entry that starts the group picker.
        ShadowActivity.IntentForResult pick = shadowOf(tran).getNextStartedActivityForResult();
        assertEquals(GroupListActivity.class.getName(), pick.intent.getComponent().getClassName());
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, pick.intent).setup().get();
        final ListView list = (ListView) groups.findViewById(R.id.group_list);
        // Groups load asynchronously; waitFor polls until the adapter has at least one row.
        MsgTestSession.waitFor(() -> list.getAdapter().getCount() > 0);
        // Only the first row is checked by name, and it is the row tapped next.
        assertEquals("研发群", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);

        // the answers go back: the group to the forward screen, the picked conversation to the chat, which sends
        shadowOf(tran).receiveResult(pick.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        // Handing TranActivity's result code and intent to the chat under the forward request is
        // what makes the chat send.
        shadowOf(chat).receiveResult(forward.intent, shadowOf(tran).getResultCode(), shadowOf(tran).getResultIntent());
        final List<Message> sent = new ArrayList<>();
        // Reads up to 10 messages of the group conversation grp-dev, with -1 as the start id; the
        // callback has to fill sent before the size check runs.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, "grp-dev", -1, 10,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> history) {
                        sent.addAll(history);
                    }

                    // An error leaves sent empty, so the size assertion below reports it.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        // Exactly one message shows the forward sent once.
        assertEquals(1, sent.size());
        assertEquals("周会改到三点", ((TextMessage) sent.get(0).getContent()).getContent());
        // Direction SEND shows this client sent it rather than received it.
        assertEquals(Message.MessageDirection.SEND, sent.get(0).getMessageDirection());
    }
}
