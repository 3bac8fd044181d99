/*
 * Submits credentials on LoginAwsActivity against PlatformServer and checks which screen opens and
 * what PreferenceHelper stores. setUp resets the server store, fixes the Android ID, grants
 * permissions, stores the server domain and the yinsi flag, then builds the screen. Tests that
 * change the server seed do it before submitting, and rebuild the screen when the change must come
 * before anything the screen does on creation. submit fills both fields, clicks next and polls
 * until a screen starts or a toast appears.
 */
package com.evvalio.byod.portal.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.evvalio.byod.portal.ActivityCustomHome;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

/** Logging in on the login screen against the platform server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginAwsActivityTest {

    private LoginAwsActivity login;

    @Before
    public void setUp() {
        PlatformServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Fixes ANDROID_ID so every run sees the same value.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stored before the screen is built, so its requests go to the server's domain.
        PreferenceHelper.setDomain(app, PlatformServer.domain());
        PreferenceHelper.setYinsi(app, true);
        login = Robolectric.buildActivity(LoginAwsActivity.class).setup().get();
    }

    private Intent submit(String uid, String pwd) throws InterruptedException {
        ((EditText) login.findViewById(R.id.txtAccount)).setText(uid);
        ((EditText) login.findViewById(R.id.txtPwd)).setText(pwd);
        login.findViewById(R.id.next_btn).performClick();
        Intent next = null;
        // Stops at whichever comes first: a started activity, any toast, or 500 rounds of about 10
        // ms. A null return with a toast means the login was refused.
        for (int i = 0; i < 500 && next == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(login).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void rightPasswordStoresSessionAndOpensHome() throws Exception {
        Intent next = submit("alice", "alice123");
        assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), next);
        // The expected screen depends on the stored tab config: ActivityHome when it is empty,
        // ActivityCustomHome otherwise.
        String home = TextUtils.isEmpty(PreferenceHelper.getTabConfig(login)) ? ActivityHome.class.getName() : ActivityCustomHome.class.getName();
        assertEquals(home, next.getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(PreferenceHelper.getSid(login)));
        assertEquals("alice", PreferenceHelper.getUID(login));
        // The stored multi-org value must not contain the password; the value itself is the
        // failure message.
        assertFalse(PreferenceHelper.getMutipleOrg(login), PreferenceHelper.getMutipleOrg(login).contains("alice123"));
    }

    @Test
    public void loginReplyWithoutRegisterDateOpensHome() throws Exception {
        // Drops registerDate from the login reply to check that the app still logs in without it.
        PlatformServer.store().seed.getJSONObject("loginConfig").remove("registerDate");
        Intent next = submit("alice", "alice123");
        assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals("alice", PreferenceHelper.getUID(login));
    }

    @Test
    public void serverConfigWithoutTheMdmFlagStillLogsIn() throws Exception {
        PlatformServer.store().seed.getJSONObject("portalConfig").remove("mdmEnabled");
        // Rebuilt because setUp built the screen while the seed still held mdmEnabled; the new
        // screen runs after the flag is removed.
        login = Robolectric.buildActivity(LoginAwsActivity.class).setup().get();
        Intent next = submit("alice", "alice123");
        assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals("alice", PreferenceHelper.getUID(login));
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        Intent next = submit("alice", "wrong");
        // A refused login starts no screen, so the poll ended on the toast.
        assertNull(next);
        String text = String.valueOf(ShadowToast.getTextOfLatestToast());
        String expected = PlatformServer.store().seed.getJSONObject("texts").getString("loginError");
        String expectedEn = PlatformServer.store().seed.getJSONObject("texts").getString("loginErrorEn");
        // Accepts either the seeded error text or its English form, because the text shown depends
        // on the app's language.
        assertEquals(true, text.equals(expected) || text.equals(expectedEn));
    }
}
