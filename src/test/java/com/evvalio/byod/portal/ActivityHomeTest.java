/*
 * Logs in through the real LoginAwsActivity against the in-process PlatformServer, captures the
 * Intent it starts and builds ActivityHome from it, then checks the tab bar and that tapping the
 * work tab puts the server's first app into LocalAppManager. Server replies arrive off the main
 * thread, so every wait idles the main looper and sleeps 10 ms per round. The second test builds
 * ActivityHome with no user in PortalEnv and empty saved info, and expects it to finish itself
 * during onCreate.
 */
package com.evvalio.byod.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.ui.login.LoginAwsActivity;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

/** Home: after logging in against the server stand-in, the home screen shows its tab bar
 * and its work tab gets the app list from the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {

    @Test
    public void homeAfterLoginShowsTabs() throws Exception {
        PlatformServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Device id and permissions are set on the Application before any activity exists, so the
        // login flow sees them from its first step.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The client must know the server's domain before the login screen is built; the yinsi
        // flag is set alongside it.
        PreferenceHelper.setDomain(app, PlatformServer.domain());
        PreferenceHelper.setYinsi(app, true);
        LoginAwsActivity login = Robolectric.buildActivity(LoginAwsActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtAccount)).setText("alice");
        ((EditText) login.findViewById(R.id.txtPwd)).setText("alice123");
        login.findViewById(R.id.next_btn).performClick();
        Intent next = null;
        // At most 500 rounds of 10 ms plus looper work; stops early once an activity is started or
        // any toast appears, since a toast is how a failed login shows, and its text becomes the
        // assertion message below.
        for (int i = 0; i < 500 && next == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(login).getNextStartedActivity();
        }
        assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());

        // Building from the captured Intent hands the login's extras to the home screen as a real
        // start would.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, next).setup().get();
        // A fixed 50 rounds, about half a second, lets the home screen's startup requests answer
        // before the tab views are checked.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_bottom).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.action_home).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.action_settings).getVisibility());

        // the work tab loads the server's recommended apps into the local app grid
        home.findViewById(R.id.action_home).performClick();
        // The id of the store's first app; the loop below waits, up to 500 rounds, until
        // LocalAppManager holds it.
        String appId = PlatformServer.store().list("apps").getJSONObject(0).getString("appId");
        for (int i = 0; i < 500 && LocalAppManager.getInstance().getAppById(appId) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(home.findViewById(R.id.action_home).isSelected());
        assertNotNull(LocalAppManager.getInstance().getAppById(appId));
    }

    @Test
    public void homeStartedWithNoUserAndNoSavedInfoFinishes() {
        // the process was killed while logged out: no user in memory and none saved
        PortalEnv.getInstance().setUser(null);
        // With no user in memory and empty saved info, the home screen has nothing to restore a
        // session from.
        PreferenceHelper.setInfo(RuntimeEnvironment.getApplication(), "");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).create().get();
        // Only create() was run, so finishing here means onCreate itself called finish.
        assertTrue(home.isFinishing());
    }
}
