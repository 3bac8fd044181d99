/*
 * Shared helpers for Robolectric tests that need a logged-in portal session. login resets the
 * PlatformServer store, lets the caller adjust it, and writes the domain and consent preferences
 * and an ANDROID_ID. It then registers the device in PortalEnv and blocks until AwsClient.login
 * succeeds; the other helpers assume this has already happened. securitySettings and
 * openFromWorkTab walk the home screen the way a user would and return the next screen or intent.
 * tap sends real touch events, and waitFor is the polling loop every asynchronous step in these
 * tests depends on.
 */
package com.evvalio.byod.portal.modellib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AppRecylerAdapter;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.AppDeskViewholder;
import com.evvalio.byod.portal.modelkit.setting.ActivitySettingSafe2;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.PlatformServer;

/** Test support of the messages/contacts part: a fresh server store, a logged-in user, waiting for answers. */
public final class MsgTestSession {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private MsgTestSession() {
    }

    /** Resets the server stand-in and logs the user in through AwsClient.login (the login screen's call). */
    public static Context login(String uid, String pwd) {
        // Uses an empty set-up, leaving the fresh store as seeded.
        return login(uid, pwd, store -> { });
    }

    /** As login(uid, pwd), after setUp changed the fresh server store (e.g. the login settings of its seed). */
    public static Context login(String uid, String pwd, java.util.function.Consumer<PlatformServer.Store> setUp) {
        // Order matters here: the store is reset before setUp so that setUp edits the fresh store,
        // and both happen before the login call.
        PlatformServer.reset();
        setUp.accept(PlatformServer.store());
        final Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setDomain(app, PlatformServer.domain());
        PreferenceHelper.setYinsi(app, true);
        // a device has an ANDROID_ID; the device id sent with the login is made from it
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7c9b3d2f4e60");
        // as the login screen does before AwsClient.login
        PortalEnv.getInstance().setDevice(MyApplication.getInstance().getDevice());
        // A login error throws AssertionError from inside the callback. A login that never answers
        // fails in waitFor with timed out.
        final boolean[] done = {false};
        AwsClient.login(app, PlatformServer.domain(), uid, pwd, new AwsClient.LoginCallback() {
            @Override
            public void onError(AslpError e) {
                throw new AssertionError("login failed: " + e.getErrorMsg());
            }

            @Override
            public void onSuccess(JSONObject data) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return app;
    }

    /** After login: the home screen's settings tab, its security row tapped; the security settings it opens. */
    public static ActivitySettingSafe2 securitySettings() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.action_settings).performClick();
        // The settings tab's content appears asynchronously, so the row is waited for before it is
        // clicked.
        waitFor(() -> home.findViewById(R.id.setting_safe) != null);
        home.findViewById(R.id.setting_safe).performClick();
        // The home screen may have started several activities. The queue is drained, intents
        // without a component are skipped, and the last one aimed at ActivitySettingSafe2 is kept.
        Intent safe = null;
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && ActivitySettingSafe2.class.getName().equals(next.getComponent().getClassName())) {
                safe = next;
            }
        }
        if (safe == null) {
            throw new AssertionError("the security row opened nothing");
        }
        return Robolectric.buildActivity(ActivitySettingSafe2.class, safe).setup().get();
    }

    /** After login: the home screen's work tab, the app's tile tapped; the intent it starts, set to the screen that takes it. */
    public static Intent openFromWorkTab(String appId) {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.action_home).performClick();
        // More than two items means that app tiles and the trailing more tile are present.
        waitFor(() -> apps(home.getWindow().getDecorView()) != null
                && apps(home.getWindow().getDecorView()).getAdapter().getItemCount() > 2);
        RecyclerView work = apps(home.getWindow().getDecorView());
        // The list is laid out by hand into 1080×4000 px so that findViewHolderForAdapterPosition
        // has holders to return.
        work.measure(0, 0);
        work.layout(0, 0, 1080, 4000);
        for (int i = 0; i < work.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = work.findViewHolderForAdapterPosition(i);
            if (h instanceof AppDeskViewholder && appId.equals(((AppDeskViewholder) h).getItem().getAppId())) {
                // Started activities are cleared just before the click, so the next started one
                // comes from this tap.
                shadowOf(home).clearNextStartedActivities();
                h.itemView.findViewById(R.id.app_lay).performClick();
                Intent intent = shadowOf(home).getNextStartedActivity();
                // The started intent is resolved by the package manager and pointed at the
                // resolved class, so callers can build that screen directly from it.
                ResolveInfo target = home.getPackageManager().resolveActivity(intent, 0);
                intent.setClassName(home, target.activityInfo.name);
                return intent;
            }
        }
        // Reached when no desk tile carries the app id.
        throw new AssertionError("the work tab has no tile for " + appId);
    }

    /**
     * Depth-first search for the first RecyclerView backed by an AppRecylerAdapter. For a view
     * that is not a ViewGroup, the loop condition stops at once and null is returned.
     */
    private static RecyclerView apps(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof AppRecylerAdapter) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = apps(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view as a user does: a touch down and up at its centre on screen; fails when it shows at no size. */
    public static void tap(View view) {
        // A hidden or zero-sized view fails here rather than silently taking a click.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not on screen to tap: " + view + " " + view.getWidth() + "x" + view.getHeight());
        }
        int[] xy = new int[2];
        // The coordinates are window-relative and are dispatched to the root view, so the event
        // goes through normal hit-testing and reaches whichever view lies at the centre point.
        view.getLocationInWindow(xy);
        // Both events share this down time, as the events of one gesture do; the final argument is
        // meta state 0.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    xy[0] + view.getWidth() / 2f, xy[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling lets click handlers posted by the view run before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most ~10 s). */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // Runs 1000 rounds of idle followed by a 10 ms sleep, so the wall-clock limit is a
            // little over 10 s, and the condition is checked after each idle. An exception from
            // the condition is wrapped in AssertionError, and running out of rounds throws timed
            // out.
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }
}
