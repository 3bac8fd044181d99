package com.evvalio.byod.portal.modellib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.GroupModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import server.PlatformServer;

/** Managing a group chat through AwsClient: create, add, rename, remove a member, dismiss (rongim/*). */
@RunWith(RobolectricTestRunner.class)
public class AwsClientGroupTest {

    private final GroupModel[] last = new GroupModel[1];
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

    private GroupModel await() {
        MsgTestSession.waitFor(() -> last[0] != null);
        GroupModel group = last[0];
        last[0] = null;
        return group;
    }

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
        assertEquals(Arrays.asList("alice", "bob"), members);

        AwsClient.addGroupMembers(group.getId(), Collections.singletonList("admin"), keep);
        await();
        assertTrue(stored(group.getId()).getJSONArray("members").contains("admin"));

        AwsClient.updateGroup(group.getId(), "周会（二）", null, "", keep);
        assertEquals("周会（二）", await().getGroupName());

        AwsClient.removeGroupMembers(group.getId(), Collections.singletonList("bob"), keep);
        await();
        assertFalse(stored(group.getId()).getJSONArray("members").contains("bob"));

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
        assertEquals(null, stored(group.getId()));
    }
}
