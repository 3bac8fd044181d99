/*
 * Wraps an ActivityController of the web container so that tests can act as the page's script. It
 * fetches the bridge object that the container registers on its WebView and calls it by reflection
 * with dsbridge-style JSON arguments. Answers are read from the JavaScript that the container last
 * evaluated on the shadow web view. It also relays results from screens started for a result. A
 * shared counter names each callback uniquely, and that counter is what lets callAsync match its
 * answer.
 */
package com.evvalio.byod.portal.modelkit.other;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import server.PlatformServer;

/** Test support of the H5 container part: an H5 app opened as the app grid opens it, and its page calling the
 * native JS API through the DSBridge object ("_dsbridge") that the container's web view exposes. */
final class H5TestPage {
    /**
     * The registered bridge object's type is not referenced here, so its call method is looked up
     * by reflection.
     */
    private final Object bridge;
    final WebView webView;
    final ActivityController<ActivityCordovaWeb> controller;
    /**
     * Counts issued callbacks, for names dscb1, dscb2 and so on. Both call and callAsync advance
     * it, so no two calls of one page share a name.
     */
    private int callbacks;

    H5TestPage(ActivityController<ActivityCordovaWeb> controller) {
        this.controller = controller;
        webView = controller.get().findViewById(R.id.webview);
        // The lookup expects the activity to be set up already; before setup the interface is not
        // registered.
        bridge = shadowOf(webView).getJavascriptInterface("_dsbridge");
    }

    /** Logs alice in and opens an H5 app of the server in the container (MyAppFragment.openH5Web's intent). */
    static H5TestPage open(String page) {
        MsgTestSession.login("alice", "alice123");
        Intent intent = new Intent();
        intent.setData(Uri.parse(PlatformServer.domain() + page));
        intent.putExtra("appId", "com.evvalio.apps.h5demo");
        intent.putExtra(ActivityWeb.TAG_TITLE, "H5");
        intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ActivityCordovaWeb.class);
        return new H5TestPage(Robolectric.buildActivity(ActivityCordovaWeb.class, intent).setup());
    }

    ActivityCordovaWeb activity() {
        return controller.get();
    }

    /** window._dsbridge.call(method, {data}) as the page's dsbridge.js does; answers the synchronous result. */
    String call(String method, Object data) {
        // Even a synchronous call gets a fresh callback stub, as the page script always sends one.
        return call(method, data, "dscb" + (++callbacks));
    }

    private String call(String method, Object data, String cb) {
        try {
            // The arguments take the form {"data": ..., "_dscbstub": "dscbN"}. A null payload
            // becomes JSONObject.NULL, so the "data" key is always present.
            JSONObject args = new JSONObject().put("data", data == null ? JSONObject.NULL : data);
            if (cb != null) {
                args.put("_dscbstub", cb);
            }
            Method call = bridge.getClass().getMethod("call", String.class, String.class);
            // setAccessible lets the invoke succeed even when the bridge class is not public to
            // this package.
            call.setAccessible(true);
            return (String) call.invoke(bridge, method, args.toString());
        } catch (Exception e) {
            // Any reflection or bridge failure becomes an AssertionError, so the test fails with
            // the cause attached.
            throw new AssertionError(e);
        }
    }

    /** An asynchronous call: waits until the page's callback gets the answer, and returns its "data". */
    String callAsync(String method, Object data) {
        // The name is taken before the call so the wait below can recognise the answer meant for
        // this call.
        final String cb = "dscb" + (++callbacks);
        call(method, data, cb);
        final String[] got = {null};
        MsgTestSession.waitFor(() -> {
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            // Only the most recently evaluated script is inspected, so the match is on the
            // callback name followed by "(".
            if (js != null && js.contains(cb + "(")) {
                // The argument text runs from after "dscbN(" to the last ");". For example,
                // dscb2({"data":"x"}); yields {"data":"x"}.
                got[0] = js.substring(js.indexOf(cb + "(") + cb.length() + 1, js.lastIndexOf(");"));
                return true;
            }
            return false;
        });
        try {
            // optString returns an empty string when the answer has no "data".
            return new JSONObject(got[0]).optString("data");
        } catch (Exception e) {
            throw new AssertionError(got[0], e);
        }
    }

    /** The screen that the container started for a result (waits for it). */
    Intent startedForResult(Class<?> screen) {
        MsgTestSession.waitFor(() -> {
            // Starts for other screens, or starts with no component, are removed from the queue so
            // that the poll reaches the requested screen.
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity()).peekNextStartedActivityForResult();
            if (next != null && (next.intent.getComponent() == null
                    || !next.intent.getComponent().getClassName().equals(screen.getName()))) {
                shadowOf(activity()).getNextStartedActivityForResult();
                return false;
            }
            return next != null;
        });
        // The request is only peeked, so it stays queued until result removes it.
        return shadowOf(activity()).peekNextStartedActivityForResult().intent;
    }

    /** Hands the finished screen's result back to the container, as the system does. */
    void result(Intent request, android.app.Activity screen) {
        // The screen's result code and intent are delivered to the container under the original
        // request, as onActivityResult would receive them.
        shadowOf(activity()).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(activity()).getNextStartedActivityForResult();
    }

    /** The data of the last answer that the page's callbacks got. */
    String lastAnswer() {
        // Idling first runs any posted callbacks, so that the last evaluated script is the newest
        // answer.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MsgTestSession.waitFor(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Everything between the first "(" and the last ");" is parsed as the answer object, and
        // its "data" is returned, or empty when absent.
        return json(js.substring(js.indexOf('(') + 1, js.lastIndexOf(");"))).optString("data");
    }

    static JSONObject json(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            throw new AssertionError(s, e);
        }
    }
}
