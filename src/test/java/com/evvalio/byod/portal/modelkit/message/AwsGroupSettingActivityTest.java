package com.evvalio.byod.portal.modelkit.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;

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

/** The settings of the group 研发群 (its chat's title-bar button): the member list and removing a member. */
@RunWith(RobolectricTestRunner.class)
public class AwsGroupSettingActivityTest {

    private AwsGroupSettingActivity settings() {
        MsgTestSession.login("alice", "alice123");
        com.evvalio.byod.portal.ActivityHome home = ChatPath.home();
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "grp-dev", "admin", TextMessage.obtain("今晚发布"));
        ConversationActivity chat = ChatPath.open(home, "研发群");
        chat.findViewById(R.id.conversation_settings).performClick();
        AwsGroupSettingActivity settings = Robolectric.buildActivity(AwsGroupSettingActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        MsgTestSession.waitFor(() -> settings.findViewById(R.id.group_setting_remove).getVisibility() == View.VISIBLE);
        return settings;
    }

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
        AwsGroupSettingActivity settings = settings();
        settings.findViewById(R.id.group_setting_members).performClick();
        AwsGroupMemberListActivity members = Robolectric.buildActivity(AwsGroupMemberListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) members.findViewById(R.id.recyclerview);
        assertEquals(new HashSet<>(Arrays.asList("Admin", "Alice Wang", "Bob Li")), new HashSet<>(names(list, R.id.department_name)));
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView dot = (ImageView) list.getChildAt(i).findViewById(R.id.department_isonline);
            assertEquals(R.drawable.ic_online, shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aTickedMemberIsRemovedFromTheGroup() {
        AwsGroupSettingActivity settings = settings();
        settings.findViewById(R.id.group_setting_remove).performClick();
        ShadowActivity.IntentForResult remove = shadowOf(settings).getNextStartedActivityForResult();
        AwsGroupMemberDelActivity pick = Robolectric.buildActivity(AwsGroupMemberDelActivity.class, remove.intent).setup().get();
        RecyclerView list = (RecyclerView) pick.findViewById(R.id.recyclerview);
        List<String> names = names(list, R.id.select_member_name);
        assertEquals(new HashSet<>(Arrays.asList("Admin", "Bob Li")), new HashSet<>(names));
        list.getChildAt(names.indexOf("Bob Li")).performClick();
        MsgTestSession.waitFor(() -> "1".equals(((TextView) pick.findViewById(R.id.count)).getText().toString()));
        pick.findViewById(R.id.ok_button).performClick();

        shadowOf(settings).receiveResult(remove.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        MsgTestSession.waitFor(() -> members().size() == 2);
        assertEquals(Arrays.asList("alice", "admin"), members());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
    }

    private static JSONArray members() {
        for (Object o : PlatformServer.store().list("groups")) {
            if ("grp-dev".equals(((JSONObject) o).getString("id"))) {
                return ((JSONObject) o).getJSONArray("members");
            }
        }
        return null;
    }
}
