package com.evvalio.byod.portal.modelkit.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Mentioning (@) a member of a group: the group's members come from the server, a tap picks one. */
@RunWith(RobolectricTestRunner.class)
public class AwsMentionSelectMemberActivityTest {

    @Test
    public void aTappedMemberIsReturnedForTheMention() {
        MsgTestSession.login("alice", "alice123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AwsMentionSelectMemberActivity.class);
        intent.putExtra("groupId", "grp-dev");
        intent.putStringArrayListExtra("invitedMembers", new ArrayList<String>());
        AwsMentionSelectMemberActivity pick = Robolectric.buildActivity(AwsMentionSelectMemberActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) pick.findViewById(R.id.recyclerview);
        MsgTestSession.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        MsgTestSession.waitFor(pick::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        ArrayList<ContactBean> invited = shadowOf(pick).getResultIntent().getParcelableArrayListExtra("invited");
        assertEquals(1, invited.size());
    }
}
