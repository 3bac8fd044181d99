package com.evvalio.apps.vote.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.vote.android.bean.VoteBean;
import com.evvalio.apps.vote.android.bean.VoteDetailAdapterBean;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PlatformServer;

/** The vote app opened by the portal's action (or its VIEW link) with the session, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoteAppTest {

    private String sid;

    @Before
    public void setUp() {
        PlatformServer.reset();
        sid = JSON.parseObject(AslpAsyncTask.post(PlatformServer.domain()
                + "/r/jd?cmd=CLIENT_MOBILE_USER_LOGIN&userid=alice&pwd=alice123", null).getResult())
                .getJSONObject("data").getString("sid");
    }

    private Intent session(Intent intent) {
        intent.putExtra("domain", PlatformServer.domain());
        intent.putExtra("token", sid);
        intent.putExtra("sid", sid);
        intent.putExtra("uid", "alice");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing receives " + intent, target);
        intent.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        return intent;
    }

    private static ListAdapter waitForRows(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return list.getAdapter();
    }

    @Test
    public void homeListsTheVotesNotYetAnswered() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                session(new Intent("com.evvalio.apps.vote.android.portal"))).setup().get();
        VoteFragment tab = (VoteFragment) home.getSupportFragmentManager().getFragments().get(0);
        ListAdapter rows = waitForRows(((PullToRefreshListView) tab.getView().findViewById(R.id.list)).getRefreshableView(), 1);
        assertEquals(1, rows.getCount());
        assertEquals("vote-1", ((VoteBean) rows.getItem(0)).getId());
    }

    @Test
    public void castAVoteFromTheViewLink() throws Exception {
        Intent link = session(new Intent(Intent.ACTION_VIEW, Uri.parse("com.evvalio.apps.vote.android://voteId=vote-1&postVote=false")));
        assertEquals(VoteActivity.class.getName(), link.getComponent().getClassName());
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, link).setup().get();
        for (int i = 0; i < 300 && vote.adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        waitForRows((ListView) vote.findViewById(R.id.list), 3);
        VoteDetailAdapterBean choice = vote.adapter.getItemObject(0);
        choice.getOption().get(1).setChecked(true);
        vote.adapter.getItemObject(1).getQuestion().setComment("年会 & 抽奖");
        vote.findViewById(R.id.rightBtn).performClick();
        JSONObject stored = null;
        for (int i = 0; i < 300 && !vote.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            stored = PlatformServer.store().list("votes").getJSONObject(0);
            if (stored.getJSONArray("voters").contains("alice")) {
                break;
            }
        }
        assertTrue(stored.getJSONArray("voters").contains("alice"));
        assertEquals("1", stored.getJSONArray("questions").getJSONObject(0).getJSONArray("options").getJSONObject(1).getString("voteCount"));
        assertEquals("年会 & 抽奖", stored.getJSONArray("replies").getJSONObject(0).getString("reply"));
    }

    @Test
    public void resultsShowCountsAndTextReplies() throws Exception {
        com.evvalio.apps.vote.android.util.PlatformInfo.getInstance().setData(PlatformServer.domain(), sid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteResultActivity.class);
        intent.putExtra("voteId", "vote-2");
        Activity result = Robolectric.buildActivity(VoteResultActivity.class, intent).setup().get();
        ListAdapter rows = waitForRows((ListView) result.findViewById(R.id.list), 3);
        assertEquals(3, rows.getCount());
        VoteDetailAdapterBean text = (VoteDetailAdapterBean) rows.getItem(2);
        assertEquals("多一些蔬菜", text.getReplys().getReplys().get(0).getReply());
    }
}
