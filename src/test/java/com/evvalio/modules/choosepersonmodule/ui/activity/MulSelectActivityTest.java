/*
 * Tests forwarding a chat message through MulSelectActivity. It logs in, opens TranActivity with a
 * private text message, and taps its first department row to start the picker for a result. In the
 * picker it checks that the user's own uid is excluded, opens a department and selects the contact
 * with user id admin. It confirms, then passes the picker's result back to TranActivity. Finally
 * it reads the admin conversation's history through RongIMClient and expects the forwarded text
 * there.
 */
package com.evvalio.modules.choosepersonmodule.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.message.TranActivity;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.modules.choosepersonmodule.ui.fragment.ChildSelectFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.IdRes;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The person picker as the chat's forward screen starts it (own uid not pickable); the message goes to the picked person. */
@RunWith(RobolectricTestRunner.class)
public class MulSelectActivityTest {

    @Test
    public void forwardToAPersonPickedFromADepartment() {
        MsgTestSession.login("alice", "alice123");
        Intent forward = new Intent(RuntimeEnvironment.getApplication(), TranActivity.class);
        // The message to forward is a private text message; its target id differs from the contact
        // who receives it later.
        forward.putExtra("message", Message.obtain("bob", Conversation.ConversationType.PRIVATE, TextMessage.obtain("合同已盖章")));
        TranActivity tran = Robolectric.buildActivity(TranActivity.class, forward).setup().get();
        ((ListView) tran.findViewById(R.id.list_company_department)).performItemClick(null, 0, 0);
        // The request intent is kept, because receiveResult below must be given the same intent to
        // match the pending request.
        Intent pick = shadowOf(tran).getNextStartedActivityForResult().intent;

        MulSelectActivity picker = Robolectric.buildActivity(MulSelectActivity.class, pick).setup().get();
        // The logged-in user's own uid must be in the picker's excluded map.
        assertTrue(picker.getDisSelectBeanMap().containsKey("alice"));
        DepartmentBean root = new DepartmentBean();
        root.setId("dept-1");
        root.setName("总部");
        // The department is opened under the home fragment. Its members load asynchronously, so
        // the wait that follows polls until the new level's adapter has rows.
        picker.addChild(picker.getSupportFragmentManager().findFragmentByTag("home"), root);
        MsgTestSession.waitFor(() -> {
            ChildSelectFragment level = picker.getCurChildFragment();
            return level != null && level.getAdapter() != null && level.getAdapter().getCount() > 0;
        });
        ChildSelectFragment level = picker.getCurChildFragment();
        // Every row whose user id is admin is selected. Department rows and other contacts are
        // skipped.
        for (int i = 0; i < level.getAdapter().getCount(); i++) {
            Object row = level.getAdapter().getItem(i);
            if (row instanceof ContactBean && "admin".equals(((ContactBean) row).getUserId())) {
                picker.addSelectBean((ContactBean) row);
            }
        }
        picker.findViewById(IdRes.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Feeds the picker's result intent back to TranActivity as if the picker had returned,
        // which triggers the forward.
        shadowOf(tran).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        final List<Message> sent = new ArrayList<>();
        // History for the admin conversation is fetched with a limit of 10. The callback collects
        // whatever comes back, and errors leave the list empty, so the wait that follows times
        // out.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "admin", -1, 10,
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
        // The first returned message must carry the same text as the forwarded one.
        assertEquals("合同已盖章", ((TextMessage) sent.get(0).getContent()).getContent());
    }
}
