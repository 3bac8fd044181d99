/*
 * Logs in and waits for the IM client to report a connection. It then injects three incoming
 * messages: two in one private conversation and one in a group. The message tab's list is laid out
 * by hand until rows for both chats appear. Rows are indexed by their displayed title, so the
 * asserts look them up by display name rather than by id.
 */
package com.evvalio.byod.portal.modelkit.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The message tab lists the chats (named from the server, with their unread counts) below the
 * row of the system notifications. */
@RunWith(RobolectricTestRunner.class)
public class HomeMessageFragmentTest {

    @Test
    public void chatsAndSystemMessagesWithUnreadCounts() {
        MsgTestSession.login("alice", "alice123");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        MsgTestSession.waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // Two messages go into one private conversation. Its row must show the later message as
        // its content and count 2 unread.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "bob", "bob", TextMessage.obtain("在吗"));
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "bob", "bob", TextMessage.obtain("下午开会"));
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "grp-dev", "admin", TextMessage.obtain("发布完成"));

        final RecyclerView list = (RecyclerView) home.homeMessageFragment.getView().findViewById(R.id.list_message);
        final Map<String, View> rows = new HashMap<>();
        // The RecyclerView is measured and laid out at fixed sizes on every poll, because only
        // rows that have been laid out are its children. The map is cleared first, so each poll
        // reflects only the current rows.
        MsgTestSession.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 5000);
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.put(text(list.getChildAt(i), R.id.conversation_title), list.getChildAt(i));
            }
            return rows.containsKey("Bob Li") && rows.containsKey("研发群");
        });
        assertEquals("下午开会", text(rows.get("Bob Li"), R.id.conversation_content));
        assertEquals("2", text(rows.get("Bob Li"), R.id.conversation_unread));
        assertEquals("1", text(rows.get("研发群"), R.id.conversation_unread));
        // the server asks for the system messages as one row
        assertTrue(rows.containsKey(home.getString(R.string.portal_msg_system_messages)));
    }

    /**
     * Reads the text of a TextView inside a row. It throws on a null row, so callers look rows up
     * only after the wait has found them.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
