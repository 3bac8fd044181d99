/*
 * Starts ActivitySplash1 with domain, userId and pwd extras the way another app would, polls the
 * main looper until it starts ActivityHome, then checks the login left a session id and the domain
 * in PreferenceHelper and that the splash finished. Started with no extras, it must finish at once
 * without logging in.
 */
package com.evvalio.byod.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PlatformServer;

/** Automatic login when another app starts the portal with server, user and password. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySplash1Test {

    @Test
    public void credentialsFromAnotherAppLogInAndOpenHome() throws Exception {
        PlatformServer.reset();
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivitySplash1.class)
                .putExtra("domain", PlatformServer.domain()).putExtra("userId", "alice").putExtra("pwd", "alice123");
        // setup() runs create, start and resume; the login reply comes from another thread, so the
        // loop below idles and sleeps up to 500 times.
        ActivitySplash1 splash = Robolectric.buildActivity(ActivitySplash1.class, start).setup().get();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        // A non-empty stored sid shows the server really answered the login, not only that a
        // screen was opened.
        assertFalse(TextUtils.isEmpty(PreferenceHelper.getSid(splash)));
        assertEquals(PlatformServer.domain(), PreferenceHelper.getDomain(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutCredentialsItCloses() {
        // A plain Intent with none of the three extras.
        ActivitySplash1 splash = Robolectric.buildActivity(ActivitySplash1.class).setup().get();
        assertTrue(splash.isFinishing());
    }
}
