/*
 * Checks that the process center's manifest-registered receiver, on the portal's Erase broadcast,
 * deletes the files in the application's cache directory.
 */
package com.evvalio.apps.processcenter.android.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The process center's receiver of the portal's broadcasts, as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class PortalReceiverTest {

    @Test
    public void eraseDeletesTheCachedFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "form.html");
        // createNewFile returning true proves the file is new, so its deletion below is owed to
        // the broadcast.
        assertTrue(cached.createNewFile());
        app.sendBroadcast(new Intent("com.evvalio.byod.portal.Erase"));
        // The receiver runs on the main looper, so it has to be idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
    }
}
