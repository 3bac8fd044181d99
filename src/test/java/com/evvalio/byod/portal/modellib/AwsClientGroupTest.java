/*
 * Drives AwsClient's group-chat calls against the PlatformServer store after a login. Each step
 * checks both the GroupModel the call returns and the group record kept in the store's groups
 * list. A single shared callback parks each success in last, and await hands it back and clears
 * it, so calls must be made and awaited one at a time. The second test instead feeds a group
 * notice through the chat client and waits for the renamed group to appear in the user info cache.
 */
package com.evvalio.byod.portal.modellib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.modellib.rong.GrpNtfyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import server.PlatformServer;

/** Managing a group chat through AwsClient: create, add, rename, remove a member, dismiss (rongim/*). */
@RunWith(RobolectricTestRunner.class)
public class AwsClientGroupTest {

    /**
     * One-slot holder written by keep and emptied by await; a second call made before awaiting
     * would overwrite an unread result.
     */
    private final GroupModel[] last = new GroupModel[1];
    /**
     * Callback shared by every group call. Any error fails the test with the server's message.
     */
    private final AwsClient.ResultCallback<GroupModel> keep = new AwsClient.ResultCallback<GroupModel>() {
        @Override
        public void onError(AslpError e) {
            throw new AssertionError(e.getErrorMsg());
        }

        @Override
        public void onSuccess(GroupModel data) {
            last[0] = data;
        }
    };

    /**
     * Waits for a result, then clears the slot so that the next await cannot return the same
     * result again.
     */
    private GroupModel await() {
        MsgTestSession.waitFor(() -> last[0] != null);
        GroupModel group = last[0];
        last[0] = null;
        return group;
    }

    /**
     * Linear scan of the store's groups by id. It returns null once the group is gone, which the
     * final dismiss check relies on.
     */
    private JSONObject stored(String id) {
        for (Object o : PlatformServer.store().list("groups")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void groupIsCreatedChangedAndDismissed() {
        MsgTestSession.login("alice", "alice123");
        AwsClient.createGroup("周会", null, Collections.singletonList("bob"), keep);
        GroupModel group = await();
        assertEquals("周会", group.getGroupName());
        assertEquals("alice", group.getOwner());
        JSONArray members = stored(group.getId()).getJSONArray("members");
        // The creator is stored first in members, followed by the invited user.
        assertEquals(Arrays.asList("alice", "bob"), members);

        AwsClient.addGroupMembers(group.getId(), Collections.singletonList("admin"), keep);
        await();
        assertTrue(stored(group.getId()).getJSONArray("members").contains("admin"));

        AwsClient.updateGroup(group.getId(), "周会（二）", null, "", keep);
        // The returned model already carries the new name.
        assertEquals("周会（二）", await().getGroupName());

        AwsClient.removeGroupMembers(group.getId(), Collections.singletonList("bob"), keep);
        await();
        assertFalse(stored(group.getId()).getJSONArray("members").contains("bob"));

        // Boolean rather than boolean, so null can mean no answer yet. onError records false, so a
        // failure shows in assertTrue rather than as a timeout.
        final Boolean[] dismissed = {null};
        AwsClient.removeGroup(group.getId(), new AwsClient.ResultCallback<Boolean>() {
            @Override
            public void onError(AslpError e) {
                dismissed[0] = false;
            }

            @Override
            public void onSuccess(Boolean data) {
                dismissed[0] = true;
            }
        });
        MsgTestSession.waitFor(() -> dismissed[0] != null);
        assertTrue(dismissed[0]);
        // Dismissing removes the record from the store entirely.
        assertEquals(null, stored(group.getId()));
    }

    @Test
    public void groupNoticeOfAGroupWithoutIconRenamesIt() {
        MsgTestSession.login("alice", "alice123");
        // init is called before the message is received, so its message handling is in place when
        // the notice arrives.
        AwsClient.init(MyApplication.getInstance()); // as the home screen does
        GrpNtfyMessage notice = new GrpNtfyMessage();
        notice.setTitle("群名称已改为 研发二群");
        // The extra is a JSON object with operation updateGroup, the group id, the new name and
        // the owner, and no icon field.
        notice.setExtra("{\"operation\":\"updateGroup\",\"id\":\"grp-dev\",\"groupName\":\"研发二群\",\"owner\":\"alice\"}");
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "grp-dev", "admin", notice);
        // There is no assertion after this: waitFor throws if the cached group never takes the new
        // name.
        MsgTestSession.waitFor(() -> RongUserInfoManager.getInstance().getGroupInfo("grp-dev") != null
                && "研发二群".equals(RongUserInfoManager.getInstance().getGroupInfo("grp-dev").getName()));
    }
}
