/*
 * Runs one group chat end to end on a session logged in as alice. A received message creates
 * grp-dev's row on the message tab, and tapping it starts a view intent. The test checks that the
 * intent resolves to ConversationActivity and builds the chat from it. It then checks the input
 * plugins, sends a text, and injects a GrpNtfyMessage whose extra JSON renames the group. The
 * notice must appear as a chat message, and the local GroupDao must take up the new name.
 */
package com.evvalio.byod.portal.modelkit.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modellib.db.GroupDao;
import com.evvalio.byod.portal.modellib.rong.BaiduLocationPlugin;
import com.evvalio.byod.portal.modellib.rong.GrpNtfyMessage;
import com.evvalio.byod.portal.modellib.rong.ImageVideoPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongExtension;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** A chat opened from the message tab shows its messages and the portal's input plugins, sends a
 * text, and a group notice from the server renames the group. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Test
    public void chatInAGroup() {
        MsgTestSession.login("alice", "alice123");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        MsgTestSession.waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // This one message creates the group conversation, so the tab has a row titled with the
        // group's name.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "grp-dev", "admin", TextMessage.obtain("今晚发布"));
        final RecyclerView rows = (RecyclerView) home.findViewById(R.id.list_message);
        final View[] group = {null};
        MsgTestSession.waitFor(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.conversation_title);
                if ("研发群".equals(title.getText().toString())) {
                    group[0] = rows.getChildAt(i);
                }
            }
            return group[0] != null;
        });
        group[0].performClick();
        final Intent[] open = {null};
        MsgTestSession.waitFor(() -> (open[0] = shadowOf(home).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(open[0].getAction()));
        // The package manager's resolution of the view intent checks that the app's manifest maps
        // it to ConversationActivity.
        assertEquals(ConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open[0], 0).activityInfo.name);

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open[0]).setup().get();
        final ListView messages = (ListView) chat.findViewById(R.id.rc_list);
        // A single item: the message received before the chat was opened.
        MsgTestSession.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        List<Class<?>> plugins = new ArrayList<>();
        for (Object plugin : ((RongExtension) chat.findViewById(R.id.rc_extension)).getPluginModules()) {
            plugins.add(plugin.getClass());
        }
        // An exact list, so both the set of plugins and their order in the extension are checked.
        assertEquals(java.util.Arrays.asList(ImageVideoPlugin.class, BaiduLocationPlugin.class, FilePlugin.class), plugins);

        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("收到");
        chat.findViewById(R.id.rc_send_toggle).performClick();
        MsgTestSession.waitFor(() -> messages.getAdapter().getCount() == 2);
        // The adapter holds UIMessage wrappers; the sent message sits at index 1, after the
        // received one.
        Message sent = (Message) ((io.rong.imkit.model.UIMessage) messages.getAdapter().getItem(1)).getMessage();
        assertEquals("收到", ((TextMessage) sent.getContent()).getContent());
        assertEquals(Message.MessageDirection.SEND, sent.getMessageDirection());

        GrpNtfyMessage notice = new GrpNtfyMessage();
        notice.setTitle("群名称已改为 研发二群");
        notice.setContent("群名称已改为 研发二群");
        // The extra carries the rename as JSON with operation updateGroup, the group id and the
        // new name; the shown notice text comes from the content.
        notice.setExtra("{\"operation\":\"updateGroup\",\"id\":\"grp-dev\",\"groupName\":\"研发二群\",\"groupIcon\":\"\",\"owner\":\"alice\"}");
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "grp-dev", "admin", notice);
        // Three items: the received message, the sent text and the notice.
        MsgTestSession.waitFor(() -> messages.getAdapter().getCount() == 3);
        View row = messages.getAdapter().getView(2, null, messages);
        assertEquals("群名称已改为 研发二群", ((TextView) row.findViewById(R.id.rc_msg)).getText().toString());
        // The local group record is updated some time after the notice arrives, so the new name is
        // polled for rather than asserted at once.
        MsgTestSession.waitFor(() -> "研发二群".equals(GroupDao.getInstance(chat).getGroupModel("grp-dev").getGroupName()));
    }
}
