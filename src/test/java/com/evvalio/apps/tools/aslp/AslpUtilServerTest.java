/*
 * Tests AslpUtil.requestAslp against PlatformServer with a real session. setUp resets the server.
 * login gets a sid by posting the mobile login command synchronously through AslpAsyncTask.post.
 * The request's callback fills the shared result array, which await polls, and the assertions
 * check that the server's app list comes back intact.
 */
package com.evvalio.apps.tools.aslp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.PlatformServer;

/** The sub-apps' ASLP transport (AslpUtil.requestAslp) against the platform server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AslpUtilServerTest {

    /**
     * Index 0 holds the success body and index 1 the failure or error description; await stops
     * when either is set.
     */
    private final String[] result = new String[2];

    private final AslpCallBack callBack = new AslpCallBack() {
        @Override public void onStart() { }
        @Override public void onSuccess(String r) { result[0] = r; }
        @Override public void onFailer(int errorCode, String msg) { result[1] = errorCode + " " + msg; }
        @Override public void onError(AslpError error) { result[1] = "error " + error.getMessage(); }
        @Override public void onCancelled() { }
        @Override public void onUpdateLoadProgressChanged(int progress) { }
    };

    @Before
    public void setUp() {
        PlatformServer.reset();
    }

    private String login(String uid, String pwd) {
        // The post is synchronous, so the sid exists before requestAslp is called. The uid and
        // password are joined into the query without encoding.
        AslpResponse r = AslpAsyncTask.post(PlatformServer.domain() + "/r/jd?cmd=CLIENT_MOBILE_USER_LOGIN&userid=" + uid + "&pwd=" + pwd, null);
        return JSON.parseObject(r.getResult()).getJSONObject("data").getString("sid");
    }

    /**
     * Up to 500 rounds of a looper idle plus a 10 ms sleep, roughly 5 s, before the assertions
     * take over and report.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 500 && result[0] == null && result[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void requestWithSessionGetsTheServersData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String sid = login("alice", "alice123");
        AslpUtil.requestAslp(context, PlatformServer.domain(), "_bpm.platform", "aslp://_bpm.platform/mobileListApp",
                "{\"order\":2,\"key\":\"a&b\"}", sid, callBack);
        await();
        assertNotNull(String.valueOf(result[1]), result[0]);
        JSONArray apps = JSON.parseObject(result[0]).getJSONObject("data").getJSONArray("apps");
        assertEquals(5, apps.size());
        // Checks by package name that the vote app is among the five returned apps.
        assertTrue(apps.toJSONString().contains("com.evvalio.apps.vote.android"));
    }
}
