/*
 * Tests the group settings of grp-dev on a session logged in as alice. The no-arg settings() opens
 * the chat and stores it in the field chat, because the removal test later reads that chat's
 * messages and reopens the settings from it. Sub-screens are built from the intents the settings
 * screen records. Results are handed back by hand with receiveResult, because Robolectric never
 * delivers them itself. The helper names lays out a RecyclerView and reads one TextView per row.
 * The helper members() reads the group's member ids straight from the server store, so each UI
 * change can be checked against stored data.
 */
package com.evvalio.byod.portal.modelkit.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectAwsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import server.PlatformServer;

/** The settings of the group 研发群 (its chat's title-bar button): the member list, removing a member and adding one. */
@RunWith(RobolectricTestRunner.class)
public class AwsGroupSettingActivityTest {

    /**
     * Set only by settings(); the removal test relies on it to read the group-members-changed
     * message and to reopen the settings.
     */
    private ConversationActivity chat;

    private AwsGroupSettingActivity settings() {
        MsgTestSession.login("alice", "alice123");
        com.evvalio.byod.portal.ActivityHome home = ChatPath.home();
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "grp-dev", "admin", TextMessage.obtain("今晚发布"));
        chat = ChatPath.open(home, "研发群");
        return settings(chat);
    }

    /** Taps the chat's settings button; the group settings it opens, once loaded. */
    private static AwsGroupSettingActivity settings(ConversationActivity chat) {
        MsgTestSession.tap(chat.findViewById(R.id.conversation_settings));
        AwsGroupSettingActivity settings = Robolectric.buildActivity(AwsGroupSettingActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The wait ends when the remove button becomes visible, which the test takes as the sign
        // that the group has loaded.
        MsgTestSession.waitFor(() -> settings.findViewById(R.id.group_setting_remove).getVisibility() == View.VISIBLE);
        return settings;
    }

    /** Taps Members; the member list it opens. */
    private static RecyclerView memberList(AwsGroupSettingActivity settings) {
        MsgTestSession.tap(settings.findViewById(R.id.group_setting_members));
        AwsGroupMemberListActivity members = Robolectric.buildActivity(AwsGroupMemberListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        return (RecyclerView) members.findViewById(R.id.recyclerview);
    }

    /**
     * Rows only exist after the list is measured and laid out. Names come back in child order, so
     * an index into the result is also a child index. The nameId differs between the member list
     * and the picker layouts.
     */
    private static List<String> names(RecyclerView list, int nameId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    @Test
    public void theMembersListShowsEachMemberOnline() {
        RecyclerView list = memberList(settings());
        // Compared as sets, so the order of the rows does not matter.
        assertEquals(new HashSet<>(Arrays.asList("Admin", "Alice Wang", "Bob Li")), new HashSet<>(names(list, R.id.department_name)));
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView dot = (ImageView) list.getChildAt(i).findViewById(R.id.department_isonline);
            // Every row's online dot must have been created from the ic_online drawable resource.
            assertEquals(R.drawable.ic_online, shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aTickedMemberIsRemovedFromTheGroupAndAddedBack() {
        AwsGroupSettingActivity settings = settings();
        TextView count = (TextView) settings.findViewById(R.id.group_setting_members);
        assertEquals("群成员 (3)", count.getText().toString());
        MsgTestSession.tap(settings.findViewById(R.id.group_setting_remove));
        // The remove screen is started for a result, so the request intent is kept to hand the
        // picker's result back later.
        ShadowActivity.IntentForResult remove = shadowOf(settings).getNextStartedActivityForResult();
        AwsGroupMemberDelActivity pick = Robolectric.buildActivity(AwsGroupMemberDelActivity.class, remove.intent).setup().get();
        RecyclerView list = (RecyclerView) pick.findViewById(R.id.recyclerview);
        List<String> names = names(list, R.id.select_member_name);
        // Only Admin and Bob Li are offered for removal; alice, the logged-in user, is not in the
        // list.
        assertEquals(new HashSet<>(Arrays.asList("Admin", "Bob Li")), new HashSet<>(names));
        // This index is valid as a child position because names() reads the children in order.
        list.getChildAt(names.indexOf("Bob Li")).performClick();
        MsgTestSession.waitFor(() -> "1".equals(((TextView) pick.findViewById(R.id.count)).getText().toString()));
        pick.findViewById(R.id.ok_button).performClick();

        // The picker's result intent is delivered to the settings screen by hand, standing in for
        // the result Android would return.
        shadowOf(settings).receiveResult(remove.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        MsgTestSession.waitFor(() -> "群成员 (2)".equals(count.getText().toString()));
        // The server store now lists the members in this order, and list equality checks the order
        // too.
        assertEquals(Arrays.asList("alice", "admin"), members());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // the members are told (the group-members-changed message): the chat shows it
        ListView messages = (ListView) chat.findViewById(R.id.rc_list);
        // Two items: the message received before the chat opened plus the group-members-changed
        // notice.
        MsgTestSession.waitFor(() -> messages.getAdapter().getCount() == 2);
        assertEquals("Alice Wang 将 Bob Li 移出了群聊",
                ((TextView) messages.getAdapter().getView(1, null, messages).findViewById(R.id.rc_msg)).getText().toString());

        // back in the chat and into the settings again: Bob is gone; added back, he is listed
        MsgTestSession.tap(settings.findViewById(R.id.group_setting_back));
        // The settings screen is rebuilt through the same chat, so the member count and list are
        // reloaded rather than carried over.
        settings = settings(chat);
        assertEquals("群成员 (2)", ((TextView) settings.findViewById(R.id.group_setting_members)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("Admin", "Alice Wang")), new HashSet<>(names(memberList(settings), R.id.department_name)));
        MsgTestSession.tap(settings.findViewById(R.id.group_setting_add));
        ShadowActivity.IntentForResult add = shadowOf(settings).getNextStartedActivityForResult();
        // Adding a member goes through the multi-select contact picker. The test does not drive
        // that screen; it fabricates the picker's result, a ContactBean list under the extra
        // beans.
        assertEquals(MulSelectAwsActivity.class.getName(), add.intent.getComponent().getClassName());
        ContactBean bob = new ContactBean();
        bob.setUserId("bob");
        bob.setUserName("Bob Li");
        ArrayList<ContactBean> picked = new ArrayList<>(Arrays.asList(bob));
        shadowOf(settings).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("beans", picked));
        // The label is looked up again on the current settings screen, because a new final local
        // is needed for the lambda.
        TextView again = (TextView) settings.findViewById(R.id.group_setting_members);
        MsgTestSession.waitFor(() -> "群成员 (3)".equals(again.getText().toString()));
        assertEquals(new HashSet<>(Arrays.asList("Admin", "Alice Wang", "Bob Li")), new HashSet<>(names(memberList(settings), R.id.department_name)));
    }

    /**
     * Scans the server store's groups for grp-dev and returns its members array, or null if the
     * store has no such group.
     */
    private static JSONArray members() {
        for (Object o : PlatformServer.store().list("groups")) {
            if ("grp-dev".equals(((JSONObject) o).getString("id"))) {
                return ((JSONObject) o).getJSONArray("members");
            }
        }
        return null;
    }
}
