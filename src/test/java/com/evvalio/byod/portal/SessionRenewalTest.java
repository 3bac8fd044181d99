/*
 * Opens the home screen after MsgTestSession.login, ends every session on the server, then taps
 * the work tab and waits until the server's first app reaches LocalAppManager. That only happens
 * if the client logged in again on its own, which the test confirms by a new session id that the
 * server knows.
 */
package com.evvalio.byod.portal;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.util.PortalEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PlatformServer;

/** Silent re-login: the session ends on the server while the home screen is open; the next call the home
 * screen makes (the work tab's app list) logs in again with the stored account and is answered. */
@RunWith(RobolectricTestRunner.class)
public class SessionRenewalTest {

    @Test
    public void expiredSessionIsRenewedOnTheNextCall() {
        Application app = (Application) MsgTestSession.login("alice", "alice123");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // One-element array because the lambda needs a final holder; waits about 500 ms so the
        // home screen's startup calls settle before the sid is read.
        final long[] t = {System.currentTimeMillis()};
        MsgTestSession.waitFor(() -> System.currentTimeMillis() - t[0] > 500);
        final String oldSid = PortalEnv.getInstance().getSid();

        final String appId = PlatformServer.store().list("apps").getJSONObject(0).getString("appId");
        // Precondition: the app is not known yet, so finding it later proves the tab's call was
        // answered.
        assertNull(LocalAppManager.getInstance().getAppById(appId));
        // Clearing all sessions makes the current sid invalid on the server.
        PlatformServer.store().sessions.clear();
        home.findViewById(R.id.action_home).performClick();
        MsgTestSession.waitFor(() -> LocalAppManager.getInstance().getAppById(appId) != null);

        assertNotNull(LocalAppManager.getInstance().getAppById(appId));
        // A different sid that the server holds shows a re-login happened rather than a reply to
        // the old session.
        assertNotEquals(oldSid, PortalEnv.getInstance().getSid());
        assertTrue(PlatformServer.store().sessions.containsKey(PortalEnv.getInstance().getSid()));
    }
}
