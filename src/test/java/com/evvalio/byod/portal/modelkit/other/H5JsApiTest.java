/*
 * Checks the native JS API that an H5 page reaches through the DSBridge in ActivityCordovaWeb and
 * ActivityCordovaOtherWeb. page.call gives a synchronous answer; for async methods,
 * page.lastAnswer or callAsync returns the JSON the page got back. Calls that open screens are
 * followed through the intent they start. Calls that change the screen are checked on the
 * container's views after the main looper has run or a waitFor has passed. Two tests call the
 * second-level container's _dsbridge interface directly, with the arguments wrapped under "data".
 */
package com.evvalio.byod.portal.modelkit.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.util.PortalEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import server.PlatformServer;

/** An H5 page in the container calls the native JS API (JsApi → JSApiUtils) through the DSBridge. */
@RunWith(RobolectricTestRunner.class)
public class H5JsApiTest {

    @Test
    public void pageCallsNativeApi() throws Exception {
        // sid=x puts a session value in the URL, so the session-timeout step can check that the
        // reload carries the new one.
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo&sid=x");
        ActivityCordovaWeb web = page.activity();

        // A synchronous call answers with code 0 and the echoed argument as data.
        assertEquals("{\"code\":0,\"data\":\"hello\"}", page.call("echo.syn", "hello"));
        page.call("setTitle", H5TestPage.json("{\"title\":\"Leave form\"}"));
        MsgTestSession.waitFor(() -> "Leave form".contentEquals(((TextView) web.findViewById(R.id.common_title)).getText()));

        // a modal with two buttons answers the index of the one tapped
        page.call("modal", H5TestPage.json("{\"title\":\"Submit\",\"content\":\"Send the form?\",\"buttonLabels\":[\"Send\",\"Later\"]}"));
        MsgTestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's popup_dialog_button_ok view shows the second label, "Later", and tapping it
        // answers index 1.
        TextView later = ShadowDialog.getLatestDialog().findViewById(R.id.popup_dialog_button_ok);
        assertEquals("Later", later.getText().toString());
        later.performClick();
        assertEquals(1, H5TestPage.json(page.lastAnswer()).getInt("index"));

        // a date picked in the picker comes back in the page's format
        page.call("datepicker", H5TestPage.json("{\"format\":\"yyyy-MM-dd\",\"value\":\"2024-05-06\"}"));
        MsgTestSession.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Confirming without changing the date gives back the starting value, formatted with the
        // page's pattern.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("2024-05-06", H5TestPage.json(page.lastAnswer()).getString("value"));

        // Subtype 13 is the platform's LTE network type, which the container reports to the page
        // as "4g".
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED);
        // newInstance leaves the type and subtype names unset, so they are written by reflection.
        ReflectionHelpers.setField(lte, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(lte, "mSubtypeName", "LTE");
        shadowOf(web.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(lte);
        String net = page.callAsync("getNetworkType", H5TestPage.json("{}"));
        // The info field holds a JSON string that has to be parsed again to get the type.
        assertEquals("4g", H5TestPage.json(H5TestPage.json(net).getString("info")).getString("type"));

        // a relative page opens in the second-level container, on the portal's server
        page.call("openWebview", H5TestPage.json("{\"url\":\"/r/w?cmd=detail\"}"));
        // A relative URL is prefixed with the portal's domain and passed to the second-level
        // container as the otherUrl extra.
        Intent other = shadowOf(web).getNextStartedActivity();
        assertEquals(ActivityCordovaOtherWeb.class.getName(), other.getComponent().getClassName());
        assertEquals(PlatformServer.domain() + "/r/w?cmd=detail", other.getStringExtra("otherUrl"));
        ActivityCordovaOtherWeb second = Robolectric.buildActivity(ActivityCordovaOtherWeb.class, other).setup().get();
        WebView secondView = second.findViewById(R.id.webview);
        MsgTestSession.waitFor(() -> (PlatformServer.domain() + "/r/w?cmd=detail").equals(shadowOf(secondView).getLastLoadedUrl()));

        // a process-center detail link opens in the container through the container's own scheme
        String form = PlatformServer.domain() + "/r/w?cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN&id=7";
        page.call("openAppDetail", H5TestPage.json("{\"detail\":\"com.evvalio.apps.processcenter.android://" + form + "\"}"));
        // This link is started from the application context, so the wait and the read use the
        // application's shadow rather than the activity's.
        MsgTestSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving the intent shows that the container's scheme maps to ActivityCordovaWeb
        // through the manifest.
        assertEquals(ActivityCordovaWeb.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(detail, 0).activityInfo.name);
        ActivityCordovaWeb formWeb = Robolectric.buildActivity(ActivityCordovaWeb.class,
                new Intent(detail).setClass(web, ActivityCordovaWeb.class)).setup().get();
        // The container loads the form URL without the scheme prefix the page gave.
        assertEquals(form, shadowOf((WebView) formWeb.findViewById(R.id.webview)).getLastLoadedUrl());

        // session timeout: the container logs in again and reloads the page with the new session
        String oldSid = PortalEnv.getInstance().getSid();
        page.call("sessionTimeout", H5TestPage.json("{}"));
        // The wait ends only when a page URL holds the sid that PortalEnv has after logging in
        // again.
        MsgTestSession.waitFor(() -> shadowOf(page.webView).getLastLoadedUrl().contains("sid=" + PortalEnv.getInstance().getSid()));
        assertNotEquals(oldSid, PortalEnv.getInstance().getSid());

        page.call("closeWebview", H5TestPage.json("{}"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aDateNotInThePagesFormatIsAnErrorAndOpensNoPicker() throws Exception {
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo&sid=x");

        // The value is not in yyyy-MM-dd, so the call answers an error at once.
        page.call("datepicker", H5TestPage.json("{\"format\":\"yyyy-MM-dd\",\"value\":\"06/05/2024\"}"));
        assertEquals("error", H5TestPage.json(page.lastAnswer()).getString("result"));
        // the page had its one answer: no picker is left open to answer it a second time
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** An app that is not the portal's and not signed like it, found by the action a page names, opens without the session. */
    @Test
    public void anAppOfAnotherSignerOpenedByThePageGetsNoSession() throws Exception {
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo");
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.MainActivity");
        // A foreign activity with an intent filter for this action is registered, so the page's
        // appId can resolve to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer,
                new IntentFilter("com.example.viewer.OPEN"));

        page.call("openApp", H5TestPage.json("{\"appId\":\"com.example.viewer.OPEN\"}"));
        MsgTestSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.viewer.OPEN", open.getAction());
        // The intent keeps the action the page named, but carries neither the sid nor the token
        // extra.
        assertNull(open.getStringExtra("sid"));
        assertNull(open.getStringExtra("token"));
    }

    /** A page that sets only its title colour (no background or button colours): the title takes it, in the
     * container and in the second-level one. */
    @Test
    public void pageSettingOnlyItsTitleColour() throws Exception {
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo");
        page.call("setTitleColor", H5TestPage.json("{\"titleColor\":\"#ff0000\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Color.RED is 0xFFFF0000, the same as #ff0000 at full opacity.
        assertEquals(Color.RED, ((TextView) page.activity().findViewById(R.id.common_title)).getCurrentTextColor());

        ActivityCordovaOtherWeb second = Robolectric.buildActivity(ActivityCordovaOtherWeb.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityCordovaOtherWeb.class)
                        .putExtra("otherUrl", PlatformServer.domain() + "/r/w?cmd=detail")).setup().get();
        Object bridge = shadowOf((WebView) second.findViewById(R.id.webview)).getJavascriptInterface("_dsbridge");
        // The DSBridge entry point takes the method name and the arguments as JSON, with the
        // parameters under "data".
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // setAccessible lets reflection invoke the method even when the bridge class itself is not
        // public.
        call.setAccessible(true);
        call.invoke(bridge, "setTitleColor", "{\"data\":{\"titleColor\":\"#ff0000\"}}");
        // The colour is applied by posted main-thread work, so the looper is run before the text
        // colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, ((TextView) second.findViewById(R.id.common_title)).getCurrentTextColor());
    }

    /** The page closes itself while it is still loading (progress bar shown), calling from the web view's bridge
     * thread as a page script does: the bar goes and the container finishes, in the container and in the
     * second-level one. */
    @Test
    public void pageClosingItselfWhileStillLoading() throws Exception {
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo");
        View bar = page.activity().findViewById(R.id.processBar);
        // The progress bar is still showing, which is the loading state this test needs.
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The call comes from a second thread, as bridge calls from a page script do; join waits
        // for it, and the idle then runs the work it posted to the main thread.
        Thread script = new Thread(() -> page.call("closeWebview", H5TestPage.json("{}")));
        script.start();
        script.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(page.activity().isFinishing());

        ActivityCordovaOtherWeb second = Robolectric.buildActivity(ActivityCordovaOtherWeb.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityCordovaOtherWeb.class)
                        .putExtra("otherUrl", PlatformServer.domain() + "/r/w?cmd=detail")).setup().get();
        assertEquals(View.VISIBLE, second.findViewById(R.id.processBar).getVisibility());
        Object bridge = shadowOf((WebView) second.findViewById(R.id.webview)).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        script = new Thread(() -> {
            try {
                call.invoke(bridge, "closeWebview", "{\"data\":{}}");
            } catch (Exception e) {
                // Runnable cannot throw checked reflection exceptions, so they are rethrown as an
                // AssertionError.
                throw new AssertionError(e);
            }
        });
        script.start();
        script.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, second.findViewById(R.id.processBar).getVisibility());
        assertTrue(second.isFinishing());
    }
}
