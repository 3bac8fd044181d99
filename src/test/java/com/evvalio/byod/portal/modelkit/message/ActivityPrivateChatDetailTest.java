/*
 * Drives the private-chat settings screen end to end on the test session. An incoming message from
 * bob creates the conversation, and ChatPath opens it from the home screen. The test then opens
 * the settings through the chat's title-bar button and taps the pin switch. Finally it polls the
 * chat client until the stored conversation reports it is on top.
 */
package com.evvalio.byod.portal.modelkit.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The settings of a private chat (its title-bar button): pinning it puts it on top of the chat list. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPrivateChatDetailTest {

    @Test
    public void pinningTheChatPutsItOnTop() {
        MsgTestSession.login("alice", "alice123");
        com.evvalio.byod.portal.ActivityHome home = ChatPath.home();
        // This incoming message is what creates the private conversation titled Bob Li; without it
        // ChatPath.open finds no row to tap.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "bob", "bob", TextMessage.obtain("在吗"));

        ConversationActivity chat = ChatPath.open(home, "Bob Li");
        chat.findViewById(R.id.conversation_settings).performClick();
        // Robolectric records the started intent but does not launch the activity, so the test
        // builds the settings screen from that recorded intent.
        ActivityPrivateChatDetail detail = Robolectric.buildActivity(ActivityPrivateChatDetail.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        MsgTestSession.waitFor(() -> true);
        detail.findViewById(R.id.sw_freind_top).performClick();

        // A one-element array, because both the lambda and the anonymous callback may only capture
        // effectively final locals; the callback writes the answer into it.
        final boolean[] top = {false};
        // getConversation answers through a callback, so every poll asks again and returns what
        // the latest answer set; onError leaves the flag false, so polling just goes on.
        MsgTestSession.waitFor(() -> {
            RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "bob",
                    new RongIMClient.ResultCallback<Conversation>() {
                        @Override
                        public void onSuccess(Conversation conversation) {
                            top[0] = conversation != null && conversation.isTop();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
            return top[0];
        });
        assertTrue(top[0]);
    }
}
