/*
 * Tests the vote app against PlatformServer after MsgTestSession.login. Activities are built with
 * Robolectric from the work-tab launch intent or from VIEW links, and waitForRows idles the main
 * looper until a list adapter holds enough rows. Tests act through the UI with item clicks, the
 * submit button and links. They check both the views and the server store's "votes" records, and
 * follow the started activities through getNextStartedActivity. find walks a view tree depth-first
 * to reach views inside list rows.
 */
package com.evvalio.apps.vote.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.vote.android.bean.Reply;
import com.evvalio.apps.vote.android.bean.VoteBean;
import com.evvalio.apps.vote.android.bean.VoteDetailAdapterBean;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.util.PortalEnv;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PlatformServer;

/** The vote app opened from the home screen's work tab (or by its VIEW link) after the login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoteAppTest {

    /**
     * The session id recorded by the login in setUp. session() and the link built in
     * aViewLinkWithoutPostVoteOpensTheVote pass it on.
     */
    private String sid;

    @Before
    public void setUp() {
        MsgTestSession.login("alice", "alice123");
        sid = PortalEnv.getInstance().getSid();
    }

    /**
     * Adds the session extras, resolves the intent through the package manager and pins the
     * resolved class. If no activity accepts the link, the test fails with the intent in the
     * message.
     */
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

    /**
     * Polls up to 300 rounds, each advancing the main looper 50 ms and sleeping 10 ms, until the
     * adapter exists and has at least rows entries. It returns the adapter even if the count was
     * never reached, so the callers' assertions decide.
     */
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
                MsgTestSession.openFromWorkTab("com.evvalio.apps.vote.android")).setup().get();
        // Fragment 0 is the tab that lists the votes not yet answered.
        VoteFragment tab = (VoteFragment) home.getSupportFragmentManager().getFragments().get(0);
        ListAdapter rows = waitForRows(((PullToRefreshListView) tab.getView().findViewById(R.id.list)).getRefreshableView(), 1);
        assertEquals(1, rows.getCount());
        assertEquals("vote-1", ((VoteBean) rows.getItem(0)).getId());
    }

    @Test
    public void castAVoteFromTheViewLink() throws Exception {
        // In this link form, voteId and postVote sit in the authority part, and the session comes
        // from the extras that session() adds.
        Intent link = session(new Intent(Intent.ACTION_VIEW, Uri.parse("com.evvalio.apps.vote.android://voteId=vote-1&postVote=false")));
        assertEquals(VoteActivity.class.getName(), link.getComponent().getClassName());
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, link).setup().get();
        // The adapter field is set only after the vote loads, so the test waits for it before
        // calling getItemObject.
        for (int i = 0; i < 300 && vote.adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        waitForRows((ListView) vote.findViewById(R.id.list), 3);
        // Item 0 is the choice question, and its second option is checked. Item 1 gets a comment,
        // so it is treated as the text question.
        VoteDetailAdapterBean choice = vote.adapter.getItemObject(0);
        choice.getOption().get(1).setChecked(true);
        // The comment contains an ampersand, so the stored reply checks that the text arrives
        // unchanged.
        vote.adapter.getItemObject(1).getQuestion().setComment("年会 & 抽奖");
        vote.findViewById(R.id.rightBtn).performClick();
        JSONObject stored = null;
        // Re-reads the first stored vote each round and stops once its voters include the
        // logged-in user, or when the activity finishes.
        for (int i = 0; i < 300 && !vote.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            stored = PlatformServer.store().list("votes").getJSONObject(0);
            if (stored.getJSONArray("voters").contains("alice")) {
                break;
            }
        }
        assertTrue(stored.getJSONArray("voters").contains("alice"));
        // The second option's voteCount reading "1" shows that the checked option was submitted.
        assertEquals("1", stored.getJSONArray("questions").getJSONObject(0).getJSONArray("options").getJSONObject(1).getString("voteCount"));
        assertEquals("年会 & 抽奖", stored.getJSONArray("replies").getJSONObject(0).getString("reply"));
    }

    @Test
    public void aViewLinkWithoutPostVoteOpensTheVote() throws Exception {
        // This link form uses a query with id, host and sid and has no postVote parameter. The
        // host is URL-encoded because it carries its own scheme and slashes.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.evvalio.apps.vote.android://vote?id=vote-1&host="
                + Uri.encode(PlatformServer.domain()) + "&sid=" + sid));
        link.setClassName(RuntimeEnvironment.getApplication(), VoteActivity.class.getName());
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, link).setup().get();
        assertEquals(3, waitForRows((ListView) vote.findViewById(R.id.list), 3).getCount());
    }

    /**
     * Depth-first, pre-order search that returns the first matching view, the root included, or
     * null when none matches.
     */
    private static View find(View root, Predicate<View> wanted) {
        if (wanted.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void resultsShowCountsAndAllTextReplies() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                MsgTestSession.openFromWorkTab("com.evvalio.apps.vote.android")).setup().get();
        // Fragment 1 is the answered-votes tab whose rows open the results.
        VoteResultFragment tab = (VoteResultFragment) home.getSupportFragmentManager().getFragments().get(1);
        ListView answered = ((PullToRefreshListView) tab.getView().findViewById(R.id.list)).getRefreshableView();
        waitForRows(answered, 1);
        answered.performItemClick(null, 0, 0);
        // Robolectric records the started intent without launching it, so the result screen is
        // built from that recorded intent.
        Activity result = Robolectric.buildActivity(VoteResultActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListAdapter rows = waitForRows((ListView) result.findViewById(R.id.list), 3);
        assertEquals(3, rows.getCount());
        // Row 2 is expected to be the text question, whose preview carries its first reply.
        VoteDetailAdapterBean text = (VoteDetailAdapterBean) rows.getItem(2);
        assertEquals("多一些蔬菜", text.getReplys().getReplys().get(0).getReply());
        // all the replies of the text question
        View more = find(result.findViewById(R.id.list), v -> v.getId() == R.id.vote_more_replys && v.getVisibility() == View.VISIBLE);
        more.performClick();
        Activity replies = Robolectric.buildActivity(VoteTextCommentActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        ListAdapter all = waitForRows(((PullToRefreshListView) replies.findViewById(R.id.list)).getRefreshableView(), 1);
        assertEquals("多一些蔬菜", ((Reply) all.getItem(0)).getReply());
    }

    @Test
    public void moreRepliesLoadOnceARefreshBringsAFullPage() throws Exception {
        Robolectric.buildActivity(HomeActivity.class, MsgTestSession.openFromWorkTab("com.evvalio.apps.vote.android")).setup();
        // The reply screen is opened directly with question id q-4, after the home screen is set
        // up from the work-tab intent.
        VoteTextCommentActivity replies = Robolectric.buildActivity(VoteTextCommentActivity.class,
                new Intent().putExtra("qid", "q-4")).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) replies.findViewById(R.id.list);
        // one reply: a short page, so the list ends there
        waitForRows(list.getRefreshableView(), 1);
        // Adds 19 replies, numbered 2 to 20, to the second stored vote, which makes 20 in all with
        // the existing one.
        for (int i = 2; i <= 20; i++) {
            JSONObject reply = new JSONObject();
            reply.put("qid", "q-4");
            reply.put("voteUser", "alice");
            reply.put("voteUserName", "Alice Wang");
            reply.put("reply", "建议" + i);
            PlatformServer.store().list("votes").getJSONObject(1).getJSONArray("replies").add(reply);
        }
        // A pull-down refresh reloads the first page, and waiting for 15 rows expects that page to
        // be full.
        list.doPullRefreshing(false, 0);
        waitForRows(list.getRefreshableView(), 15);
        // A pull-up then loads the next page. An exact count of 20 shows the rest arrived with
        // nothing repeated.
        replies.onPullUpToRefresh(list);
        assertEquals(20, waitForRows(list.getRefreshableView(), 20).getCount());
    }

    @Test
    public void anOptionsPictureOpensFullScreen() throws Exception {
        // the option's picture is a server file, given by a path relative to the server
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 bitmap compressed to PNG gives valid image bytes, which the server serves under
        // file id option-1.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        PlatformServer.store().files.put("option-1", png.toByteArray());
        // The option's image is a relative "./df" path, while the expected uri is the domain plus
        // "/r/df", so the app must resolve the path against the server's /r/ base.
        PlatformServer.store().list("votes").getJSONObject(0).getJSONArray("questions").getJSONObject(0)
                .getJSONArray("options").getJSONObject(0).put("voteImage", "./df?id=option-1");
        String uri = PlatformServer.domain() + "/r/df?id=option-1";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                MsgTestSession.openFromWorkTab("com.evvalio.apps.vote.android")).setup().get();
        VoteFragment tab = (VoteFragment) home.getSupportFragmentManager().getFragments().get(0);
        ListView unanswered = ((PullToRefreshListView) tab.getView().findViewById(R.id.list)).getRefreshableView();
        waitForRows(unanswered, 1);
        unanswered.performItemClick(null, 0, 0);
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitForRows((ListView) vote.findViewById(R.id.list), 3);
        View link = null;
        // The link text appears only after the rows bind, so the search repeats between looper
        // idles.
        for (int i = 0; i < 300 && link == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            link = find(vote.findViewById(R.id.list), v -> v instanceof TextView && uri.equals(((TextView) v).getText().toString()));
        }
        link.performClick();
        Intent started = shadowOf(vote).getNextStartedActivity();
        // The photo screen receives the resolved absolute url, not the relative path.
        assertEquals(uri, started.getStringExtra(PhotoActivity.TAG_URL));
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, started).setup().get();
        ImageView view = (ImageView) photo.findViewById(R.id.photo);
        // The picture loads asynchronously, so the test waits until the ImageView has a drawable.
        for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull("the picture is shown", view.getDrawable());
    }
}
