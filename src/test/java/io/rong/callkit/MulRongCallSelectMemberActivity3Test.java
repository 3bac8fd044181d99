package io.rong.callkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import server.PlatformServer;

/** Adding group members to a running group call, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MulRongCallSelectMemberActivity3Test {

    @Test
    public void inviteAGroupMemberNotYetInTheCall() throws Exception {
        PlatformServer.reset();
        String sid = JSON.parseObject(AslpAsyncTask.post(PlatformServer.domain()
                + "/r/jd?cmd=CLIENT_MOBILE_USER_LOGIN&userid=alice&pwd=alice123", null).getResult())
                .getJSONObject("data").getString("sid");
        PlatformInfo.getInstance().setData(PlatformServer.domain(), sid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MulRongCallSelectMemberActivity3.class);
        intent.putExtra("groupId", "grp-dev");
        intent.putStringArrayListExtra("invitedMembers", new ArrayList<String>(Arrays.asList("alice")));
        intent.putStringArrayListExtra("allMembers", new ArrayList<String>(Arrays.asList("alice")));
        MulRongCallSelectMemberActivity3 call = Robolectric.buildActivity(MulRongCallSelectMemberActivity3.class, intent).setup().get();
        ListView list = (ListView) call.findViewById(R.id.list_child);
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof ContactBean && !"alice".equals(((ContactBean) row).getUserId())) {
                list.getOnItemClickListener().onItemClick(list, null, i, i);
            }
        }
        call.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
        ArrayList<String> invited = shadowOf(call).getResultIntent().getStringArrayListExtra("invited");
        assertEquals(new java.util.HashSet<String>(Arrays.asList("bob", "admin")), new java.util.HashSet<String>(invited));
    }
}
