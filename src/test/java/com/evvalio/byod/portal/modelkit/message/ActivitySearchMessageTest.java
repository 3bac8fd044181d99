/*
 * Checks two flows on one logged-in session. The first searches the message tab by part of a title
 * and opens the match. The second sends a text in the group chat, fakes a read receipt and follows
 * the read mark to the receipt detail. Two incoming messages give the tab one private and one
 * group conversation. The helper next pulls started intents off a screen's shadow, because
 * Robolectric never launches the activities it is asked to start. Each screen is built by hand
 * from the intent that next returns.
 */
package com.evvalio.byod.portal.modelkit.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.Callable;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The message tab's search finds a chat by the name the tab shows and opens it; in the group chat, the read
 * mark of a sent message shows who of the group has read it. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchMessageTest {

    @Test
    public void searchAChatAndSeeWhoReadAMessage() {
        MsgTestSession.login("alice", "alice123");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        MsgTestSession.waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // Two incoming messages create the two conversations the search will look through: the
        // group grp-dev and the private chat with bob.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "grp-dev", "admin", TextMessage.obtain("周报请提交"));
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "bob", "bob", TextMessage.obtain("在吗"));
        final RecyclerView rows = (RecyclerView) home.findViewById(R.id.list_message);
        MsgTestSession.waitFor(() -> {
            // The RecyclerView only makes child views after a measure and layout; the 4000 px
            // height gives room for every row.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if ("Bob Li".equals(((TextView) rows.getChildAt(i).findViewById(R.id.conversation_title)).getText().toString())) {
                    // Finding Bob's row is not enough on its own; the wait keeps polling until the
                    // list also has more than two children.
                    return rows.getChildCount() > 2;
                }
            }
            return false;
        });

        home.homeMessageFragment.getView().findViewById(R.id.imgBtn_actionbar_search).performClick();
        ActivitySearchMessage search = Robolectric.buildActivity(ActivitySearchMessage.class, next(home, ActivitySearchMessage.class.getName())).setup().get();
        final ListView found = (ListView) search.findViewById(R.id.search_message_list);
        ((EditText) search.findViewById(R.id.search_message_edit)).setText("Bob");
        MsgTestSession.waitFor(() -> found.getAdapter().getCount() == 1);
        // The search list's adapter items are the shown titles as plain strings, so they compare
        // directly with the tab's titles.
        assertEquals("Bob Li", found.getAdapter().getItem(0));
        ((EditText) search.findViewById(R.id.search_message_edit)).setText("研发");
        MsgTestSession.waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("研发群", found.getAdapter().getItem(0));
        // The click goes straight through the ListView with no row view and id 0; only the
        // position selects the group.
        found.performItemClick(null, 0, 0);
        // A null class name makes next accept the first view intent rather than a named activity.
        Intent chatIntent = next(search, null);
        // The chat target is carried as the targetId query parameter of the intent's data URI.
        assertEquals("grp-dev", chatIntent.getData().getQueryParameter("targetId"));

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, chatIntent).setup().get();
        final ListView messages = (ListView) chat.findViewById(R.id.rc_list);
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("已提交");
        chat.findViewById(R.id.rc_send_toggle).performClick();
        // Two items means the received group message plus the one just sent, so the sent one sits
        // at index 1.
        MsgTestSession.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);
        UIMessage sent = (UIMessage) messages.getAdapter().getItem(1);
        // The read receipt is faked by filling the message's respondent map, keyed by user id with
        // a read time. It happens before the row is rendered, so the getView call below builds a
        // row that reflects it.
        HashMap<String, Long> readers = new HashMap<>();
        readers.put("bob", System.currentTimeMillis());
        sent.getMessage().getReadReceiptInfo().setRespondUserIdList(readers);
        View row = messages.getAdapter().getView(1, null, messages);
        // The read mark is taken by position, as the third child of the row; a change to the row
        // layout's child order breaks this lookup.
        View readMark = ((ViewGroup) row).getChildAt(2);
        assertEquals(View.VISIBLE, readMark.getVisibility());
        readMark.performClick();

        ActivityReadReceiptDetail detail = Robolectric.buildActivity(ActivityReadReceiptDetail.class, next(chat, ActivityReadReceiptDetail.class.getName())).setup().get();
        final ListView read = (ListView) detail.findViewById(R.id.read_receipt_read_list);
        final ListView unread = (ListView) detail.findViewById(R.id.read_receipt_unread_list);
        // The group's members other than alice number two. After the faked receipt, bob lands in
        // the read list and admin in the unread one.
        MsgTestSession.waitFor(() -> read.getAdapter().getCount() + unread.getAdapter().getCount() == 2);
        assertEquals("Bob Li", read.getAdapter().getItem(0));
        assertEquals("Admin", unread.getAdapter().getItem(0));
    }

    /** The next activity that the screen starts (skipping permission requests): of the class, or a view intent. */
    private static Intent next(final Activity from, final String className) {
        // A holder array, so the anonymous Callable can record the match it found.
        final Intent[] found = {null};
        MsgTestSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll takes the next started intent off the shadow, so intents that do not
                // match, such as permission requests, are discarded. A match is kept in found, and
                // the poll then returns true.
                Intent i = shadowOf(from).getNextStartedActivity();
                if (i != null && (className == null ? Intent.ACTION_VIEW.equals(i.getAction())
                        : i.getComponent() != null && className.equals(i.getComponent().getClassName()))) {
                    found[0] = i;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
