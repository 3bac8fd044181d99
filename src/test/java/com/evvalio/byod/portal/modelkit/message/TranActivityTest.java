package com.evvalio.byod.portal.modelkit.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Forwarding a chat message to one of the user's groups. */
@RunWith(RobolectricTestRunner.class)
public class TranActivityTest {

    @Test
    public void aMessageForwardedToAGroupIsSentThere() {
        MsgTestSession.login("alice", "alice123");
        Intent forward = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TranActivity.class);
        forward.putExtra("message", Message.obtain("bob", Conversation.ConversationType.PRIVATE, TextMessage.obtain("周会改到三点")));
        TranActivity tran = Robolectric.buildActivity(TranActivity.class, forward).setup().get();
        ListView targets = (ListView) tran.findViewById(R.id.list_company_department);
        targets.performItemClick(null, 1, 1);
        Intent pick = shadowOf(tran).getNextStartedActivityForResult().intent;
        assertEquals(GroupListActivity.class.getName(), pick.getComponent().getClassName());

        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, pick).setup().get();
        final ListView list = (ListView) groups.findViewById(R.id.group_list);
        MsgTestSession.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("研发群", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());

        final List<Message> sent = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, "grp-dev", -1, 10,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        sent.addAll(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        MsgTestSession.waitFor(() -> !sent.isEmpty());
        assertEquals("周会改到三点", ((TextMessage) sent.get(0).getContent()).getContent());
    }
}
