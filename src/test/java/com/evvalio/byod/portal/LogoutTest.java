/*
 * Covers two ways out of a home screen opened after MsgTestSession.login: a
 * KICKED_OFFLINE_BY_OTHER_CLIENT status handed to RongIMClient's connection listener, and the
 * settings tab's logout button. Each confirms the AlertDialog, waits until the old session id is
 * gone from the server store, then checks JPush is stopped and the next started activity is
 * LoginAwsActivity with auto_login false. The sid is read right after the home screen is built,
 * because logout replaces it.
 */
package com.evvalio.byod.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.ui.login.LoginAwsActivity;
import com.evvalio.byod.portal.util.PortalEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;
import server.PlatformServer;

/** Log out: the account logs in on another device while the home screen is open, or the user taps log out
 * on the settings tab; confirming ends the session on the server, stops push and returns to the login screen
 * without auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void kickedOfflineNoticeLogsOut() throws Exception {
        // login returns a Context; the cast is needed for shadowOf's Application shadow.
        Application app = (Application) MsgTestSession.login("alice", "alice123");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Kept in a final local so the waitFor lambda can look for it after logout.
        final String sid = PortalEnv.getInstance().getSid();
        assertTrue(PlatformServer.store().sessions.containsKey(sid));
        // Baseline: session present and push running, so the later checks show logout changed
        // both.
        assertFalse(JPushInterface.isPushStopped(app));

        // Drains every Intent started so far, so getNextStartedActivity below returns only the one
        // logout starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens opened on the way in
        }
        // the IM service reports the kick (the stand-in has no second device, so its listener is told directly)
        java.lang.reflect.Field f = RongIMClient.class.getDeclaredField("connectionStatusListener");
        // The listener is a private static field, hence f.get(null).
        f.setAccessible(true);
        ((RongIMClient.ConnectionStatusListener) f.get(null)).onChanged(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        // The notice is shown asynchronously; wait until the latest dialog is an AlertDialog
        // before casting.
        MsgTestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        MsgTestSession.waitFor(() -> !PlatformServer.store().sessions.containsKey(sid));
        assertTrue(JPushInterface.isPushStopped(app));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginAwsActivity.class.getName(), next.getComponent().getClassName());
        // Default true, so a missing extra fails as well as a true one.
        assertFalse(next.getBooleanExtra("auto_login", true));
    }

    @Test
    public void logoutFromTheSettingsTabStopsPush() {
        Application app = (Application) MsgTestSession.login("alice", "alice123");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        final String sid = PortalEnv.getInstance().getSid();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens opened on the way in
        }
        // The settings tab's views exist only after this click, so wait until setting_logout can
        // be found.
        home.findViewById(R.id.action_settings).performClick();
        MsgTestSession.waitFor(() -> home.findViewById(R.id.setting_logout) != null);
        home.findViewById(R.id.setting_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Same end state as the kicked-offline case: server session gone, push stopped, login
        // screen next.
        MsgTestSession.waitFor(() -> !PlatformServer.store().sessions.containsKey(sid));
        assertTrue(JPushInterface.isPushStopped(app));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginAwsActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("auto_login", true));
    }
}
