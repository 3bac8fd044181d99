/*
 * One long test follows an H5 app from the home grid into ActivityCordovaWeb. In order, it checks
 * the session rewrite of the app's address, the watermark, reloads from the error panel, the
 * menu's refresh, a JS openApp call and back navigation. The login callback seeds the login config
 * and an installed h5url app before the home screen is built. The shadow WebView's reload and
 * goBack counters only grow, so each later assertion counts the earlier steps. The find helper
 * locates views in the grid and toolbar by type and, when given one, by the app id in an AppItem
 * tag.
 */
package com.evvalio.byod.portal.modelkit.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSONObject;
import com.cn.watermark.WaterMarkDrawable;
import com.evvalio.apps.notepad.android.HomeActivity;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PortalEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import server.PlatformServer;

/** H5 container: an H5 app of the work tab opens in ActivityCordovaWeb with the current session
 * and the server's watermark, its openApp hands a sub-app the session extras it reads; the back key and the toolbar's back arrow step back through the page history, then the arrow closes it.
 * A page that fails to load, or whose address answers an HTTP error, shows the error panel, whose tap reloads. */
@RunWith(RobolectricTestRunner.class)
public class H5ContainerTest {

    /**
     * Depth-first search returning the first view that is an instance of type and, when appId is
     * not null, is tagged with an AppItem of that id; null when nothing matches.
     */
    private static View find(ViewGroup group, Class<?> type, String appId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (type.isInstance(v) && (appId == null
                    || v.getTag() instanceof AppItem && appId.equals(((AppItem) v.getTag()).getAppId()))) {
                return v;
            }
            // A child that fails to match is searched into before its later siblings, so the first
            // match in layout order wins.
            if (v instanceof ViewGroup) {
                View found = find((ViewGroup) v, type, appId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void h5AppOpensWithWatermarkAndGoesBack() throws Exception {
        final String news = "com.evvalio.apps.h5.news";
        // The address carries sid=old so the test can check that the container swaps in the
        // current session id.
        final String page = PlatformServer.domain() + "/r/w?cmd=news.list&showmenu=1&sid=old";
        // The callback seeds the store for this session: the watermark pattern, workTab set to 1,
        // and the H5 app put first in the apps list.
        MsgTestSession.login("alice", "alice123", store -> {
            store.seed.getJSONObject("loginConfig").put("watermark", "@uid@username");
            store.seed.getJSONObject("loginConfig").put("workTab", "1");
            JSONObject h5 = new JSONObject();
            h5.put("appId", news);
            h5.put("name", "News");
            h5.put("resourceType", "h5url");
            h5.put("downloadUrl", page);
            h5.put("iconUrl", "");
            h5.put("installed", true);
            store.list("apps").add(0, h5);
        });
        final ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Switches to the tab whose grid lists the apps; waitFor then polls until the app's tile
        // is rendered.
        home.findViewById(R.id.action_home).performClick();
        MsgTestSession.waitFor(() -> find((ViewGroup) home.findViewById(R.id.pageGridView), View.class, news) != null);
        // Clears earlier started activities so getNextStartedActivity returns the one the tile
        // click starts.
        shadowOf(home).clearNextStartedActivities();
        find((ViewGroup) home.findViewById(R.id.pageGridView), View.class, news).performClick();

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityCordovaWeb.class.getName(), open.getComponent().getClassName());
        // Only sid=old is replaced; with a session id abc, the address ends in
        // &showmenu=1&sid=abc.
        String withSession = page.replace("sid=old", "sid=" + PortalEnv.getInstance().getSid());
        assertEquals(withSession, open.getDataString());

        ActivityCordovaWeb web = Robolectric.buildActivity(ActivityCordovaWeb.class, open).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The container loads the rewritten address unchanged into its WebView.
        assertEquals(withSession, shadowOf(view).getLastLoadedUrl());
        // "@uid@username" marks the page with the user's id and name
        assertEquals(Collections.singletonList("alice Alice Wang"), PortalEnv.getInstance().getMarks());
        // The overlay view water_mark carries the watermark as a WaterMarkDrawable background.
        assertTrue(web.findViewById(R.id.water_mark).getBackground() instanceof WaterMarkDrawable);

        // the page fails to load: the error panel shows, and a tap on it loads the page again
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Reports a connection failure for the main page address through the container's own
        // WebViewClient.
        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", withSession);
        View error = web.findViewById(R.id.error_lay);
        // Runs queued main-looper work so the error panel's update takes effect before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        MsgTestSession.tap(error);
        // The tap on the error panel calls reload once.
        assertEquals(1, shadowOf(view).getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());
        // A finished load makes the WebView visible again.
        client.onPageFinished(view, withSession);
        assertEquals(View.VISIBLE, view.getVisibility());
        // the server answers the page's address with 404 (as the WebView tells of it): the panel shows, a tap reloads
        HttpURLConnection answer = (HttpURLConnection) new URL(withSession).openConnection();
        // A proxy request on which only isForMainFrame answers true, so the error counts as the
        // main page's.
        WebResourceRequest thePage = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> "isForMainFrame".equals(m.getName()));
        client.onReceivedHttpError(view, thePage, new WebResourceResponse("text/plain", "UTF-8",
                answer.getResponseCode(), answer.getResponseMessage(), null, answer.getErrorStream()));
        // Lets the panel show again before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        MsgTestSession.tap(error);
        // The count is cumulative: the first reload plus this one.
        assertEquals(2, shadowOf(view).getReloadInvocations());
        client.onPageFinished(view, withSession);
        // the page's menu ("showmenu" in its address), titled More: its Refresh row loads the page again
        ActionMenuItemView more = (ActionMenuItemView) find((Toolbar) web.findViewById(R.id.toolbar), ActionMenuItemView.class, null);
        assertEquals("More", more.getText().toString());
        MsgTestSession.tap(more);
        // The dialog's refresh_link row reloads, bringing the count to 3.
        MsgTestSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.refresh_link));
        assertEquals(3, shadowOf(view).getReloadInvocations());

        // the page opens the notepad sub-app (JS openApp): it gets the extras it reads and stays open
        Object bridge = shadowOf(view).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // setAccessible lets the reflective call succeed even if the declaring class is not
        // public.
        call.setAccessible(true);
        // The call's parameters go under data in the JSON argument.
        call.invoke(bridge, "openApp", "{\"data\":{\"appId\":\"com.evvalio.apps.notepad.android\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The sub-app is started from the application context, so its intent is read from the
        // application's shadow, not the activity's.
        Intent notepad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is addressed by action only; setClass below points it at HomeActivity so
        // Robolectric can build it.
        assertEquals("com.evvalio.apps.notepad.android.portal", notepad.getAction());
        notepad.setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // The sub-app staying open after setup is taken as the sign that the extras it reads
        // arrived.
        assertFalse(Robolectric.buildActivity(HomeActivity.class, notepad).setup().get().isFinishing());

        // two links followed in the page; the back key, then the back arrow step back, then the arrow closes
        shadowOf(view).pushEntryToHistory(withSession);
        shadowOf(view).pushEntryToHistory(PlatformServer.domain() + "/r/w?cmd=news.detail&id=7");
        shadowOf(view).pushEntryToHistory(PlatformServer.domain() + "/r/w?cmd=news.comments&id=7");
        // Both down and up are sent, so the back key arrives as a full press.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // The first ImageButton in the toolbar is taken as the back arrow.
        View back = find((Toolbar) web.findViewById(R.id.toolbar), ImageButton.class, null);
        back.performClick();
        assertEquals(2, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // With no history left, the arrow finishes the activity instead of going back.
        back.performClick();
        assertTrue(web.isFinishing());
    }
}
