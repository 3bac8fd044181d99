/*
 * Hosts the settings list fragment in a plain activity after a server login. It checks that the
 * list offers four pages and that the account page opened beside it shows the user's name. It then
 * logs out and watches the server drop the session id captured at login.
 */
package com.evvalio.byod.portal.modelkit.fragment.settings.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.util.PortalEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PlatformServer;

/** The tablet settings pages: the list of pages, and the account page's logout against the server. */
@RunWith(RobolectricTestRunner.class)
public class PadSettingsTest {

    /**
     * Polls the condition up to 500 times, running the main looper's queued work and sleeping 10
     * ms between checks. It gives up after about 5 seconds without failing, so the assert after
     * each call is what fails a test whose condition never held.
     */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void accountPageLogsOut() throws Exception {
        MsgTestSession.login("bob", "bob123");
        // Captured before the logout so the server's session map can be checked for this exact id.
        final String sid = PortalEnv.getInstance().getSid();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow adds the fragment synchronously, so its list exists for the lookup right
        // after.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new SetListFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.list_setting);
        assertEquals(4, list.getAdapter().getCount());

        // the first row (the account page) opens beside the list
        await(() -> host.findViewById(R.id.lblUserName) != null);
        assertEquals("Bob Li", ((TextView) host.findViewById(R.id.lblUserName)).getText().toString());
        assertTrue(PlatformServer.store().sessions.containsKey(sid));
        host.findViewById(R.id.btnLogout).performClick();
        await(() -> !PlatformServer.store().sessions.containsKey(sid));
        assertFalse(PlatformServer.store().sessions.containsKey(sid));
    }
}
