package com.evvalio.byod.portal.modelkit.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.util.PortalEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import server.PlatformServer;

/** Job 8: an H5 page in the container calls the native JS API (JsApi → JSApiUtils) through the DSBridge. */
@RunWith(RobolectricTestRunner.class)
public class H5JsApiTest {

    @Test
    public void pageCallsNativeApi() throws Exception {
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo&sid=x");
        ActivityCordovaWeb web = page.activity();

        assertEquals("{\"code\":0,\"data\":\"hello\"}", page.call("echo.syn", "hello"));
        page.call("setTitle", H5TestPage.json("{\"title\":\"Leave form\"}"));
        MsgTestSession.waitFor(() -> "Leave form".contentEquals(((TextView) web.findViewById(R.id.common_title)).getText()));

        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(lte, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(lte, "mSubtypeName", "LTE");
        shadowOf(web.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(lte);
        String net = page.callAsync("getNetworkType", H5TestPage.json("{}"));
        assertEquals("4g", H5TestPage.json(H5TestPage.json(net).getString("info")).getString("type"));

        // a relative page opens in the second-level container, on the portal's server
        page.call("openWebview", H5TestPage.json("{\"url\":\"/r/w?cmd=detail\"}"));
        Intent other = shadowOf(web).getNextStartedActivity();
        assertEquals(ActivityCordovaOtherWeb.class.getName(), other.getComponent().getClassName());
        assertEquals(PlatformServer.domain() + "/r/w?cmd=detail", other.getStringExtra("otherUrl"));

        // a native sub-app opens by its portal action with the session
        page.call("openApp", H5TestPage.json("{\"appId\":\"com.evvalio.apps.notepad.android\"}"));
        MsgTestSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.evvalio.apps.notepad.android.portal", app.getAction());
        assertEquals(PortalEnv.getInstance().getSid(), app.getStringExtra("sid"));

        // session timeout: the container logs in again and reloads the page with the new session
        String oldSid = PortalEnv.getInstance().getSid();
        page.call("sessionTimeout", H5TestPage.json("{}"));
        MsgTestSession.waitFor(() -> shadowOf(page.webView).getLastLoadedUrl().contains("sid=" + PortalEnv.getInstance().getSid()));
        assertNotEquals(oldSid, PortalEnv.getInstance().getSid());

        page.call("closeWebview", H5TestPage.json("{}"));
        assertTrue(web.isFinishing());
    }
}
