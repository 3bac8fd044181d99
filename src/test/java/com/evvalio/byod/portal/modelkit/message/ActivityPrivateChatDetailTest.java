package com.evvalio.byod.portal.modelkit.message;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** The settings of a private chat: pinning it puts it on top of the chat list. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPrivateChatDetailTest {

    @Test
    public void pinningTheChatPutsItOnTop() {
        MsgTestSession.login("alice", "alice123");
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("bob", "Bob Li", android.net.Uri.parse("")));
        RongIM.getInstance().sendMessage(Message.obtain("bob", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗")), null, null, null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPrivateChatDetail.class);
        intent.putExtra("TargetId", "bob");
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE);
        ActivityPrivateChatDetail detail = Robolectric.buildActivity(ActivityPrivateChatDetail.class, intent).setup().get();
        MsgTestSession.waitFor(() -> true);
        ((CompoundButton) detail.findViewById(R.id.sw_freind_top)).setChecked(true);

        final boolean[] top = {false};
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
