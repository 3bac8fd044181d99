/*
 * Covers the mention flow in grp-dev from typing through sending. Appending "@" to the chat input
 * starts the member picker for a result, carrying the group id. The test waits for Bob Li's row,
 * taps it and waits for the picker to finish. It then hands the picker's result back to the chat
 * by hand, since Robolectric does not deliver results. The chat then has to insert the mention
 * into the text. Sending must produce a text message whose mention info names only bob.
 */
package com.evvalio.byod.portal.modelkit.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.message.TextMessage;

/** Mentioning (@) a member in the group 研发群: typing "@" in its chat lists the group's members, a tap picks one. */
@RunWith(RobolectricTestRunner.class)
public class AwsMentionSelectMemberActivityTest {

    @Test
    public void aTappedMemberIsMentionedInTheSentText() {
        MsgTestSession.login("alice", "alice123");
        com.evvalio.byod.portal.ActivityHome home = ChatPath.home();
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "grp-dev", "admin", TextMessage.obtain("今晚发布"));
        ConversationActivity chat = ChatPath.open(home, "研发群");
        EditText input = (EditText) chat.findViewById(R.id.rc_edit_text);
        // The prefix is appended first, so the "@" arrives as its own edit; that separate edit is
        // what starts the picker, and the prefix is kept in front of the mention.
        input.getText().append("请 ");
        input.getText().append("@");

        ShadowActivity.IntentForResult open = shadowOf(chat).getNextStartedActivityForResult();
        // The picker is told which group to list through the groupId extra.
        assertEquals("grp-dev", open.intent.getStringExtra("groupId"));
        AwsMentionSelectMemberActivity pick = Robolectric.buildActivity(AwsMentionSelectMemberActivity.class, open.intent).setup().get();
        final RecyclerView list = (RecyclerView) pick.findViewById(R.id.recyclerview);
        final View[] bob = {null};
        // The picker lays out its RecyclerView on each poll and keeps the row whose name is Bob
        // Li.
        MsgTestSession.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("Bob Li".equals(((TextView) list.getChildAt(i).findViewById(R.id.select_member_name)).getText().toString())) {
                    bob[0] = list.getChildAt(i);
                }
            }
            return bob[0] != null;
        });
        bob[0].performClick();
        // Tapping a member sets the picker's result and finishes it. The test waits for that
        // before reading the result.
        MsgTestSession.waitFor(pick::isFinishing);

        shadowOf(chat).receiveResult(open.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The chat inserted "@Bob Li" after the typed prefix, followed by a trailing space, so
        // further text lands after the mention.
        assertEquals("请 @Bob Li ", input.getText().toString());
        input.getText().append("看一下");
        chat.findViewById(R.id.rc_send_toggle).performClick();
        final ListView messages = (ListView) chat.findViewById(R.id.rc_list);
        MsgTestSession.waitFor(() -> messages.getAdapter().getCount() == 2);
        TextMessage sent = (TextMessage) ((UIMessage) messages.getAdapter().getItem(1)).getMessage().getContent();
        assertEquals("请 @Bob Li 看一下", sent.getContent());
        // PART means only the listed users are mentioned. The list holds bob's user id, not his
        // shown name.
        assertEquals(MentionedInfo.MentionedType.PART, sent.getMentionedInfo().getType());
        assertEquals(Collections.singletonList("bob"), sent.getMentionedInfo().getMentionedUserIdList());
    }
}
